/*
 * Report data: a total count, an average time held as a string, and a list of PassRateBean
 * entries, each returned exactly as set.
 */
package com.dorridor.primaryzsd.app.course.entities;

import java.util.List;

public class ShutReportBeen {

    private int allCount;
    private List<PassRateBean> passRate;
    private String averageTime;

    public String getAverageTime() {
        return averageTime;
    }

    public void setAverageTime(String averageTime) {
        this.averageTime = averageTime;
    }

    public int getAllCount() {
        return allCount;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public List<PassRateBean> getPassRate() {
        return passRate;
    }

    public void setPassRate(List<PassRateBean> passRate) {
        this.passRate = passRate;
    }

    /**
     * Static nested, so it can be built without an outer ShutReportBeen. Each entry pairs an int
     * id with a double tiRate, both 0 until set.
     */
    public static class PassRateBean {
        private double tiRate;
        private int id;

        public double getTiRate() {
            return tiRate;
        }

        public void setTiRate(double tiRate) {
            this.tiRate = tiRate;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
