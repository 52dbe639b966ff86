/*
 * Process-wide holder for level-progress state: one ActivityItemBean carrying max-pass and
 * open-pass counts, the LevelItemBean list, and the currently selected level. The shared instance
 * lives in a nested holder class, so getIns returns whichever object updateEmigrate last
 * installed. Page numbers and the max-pass position are derived from each level's torder, and
 * setScore writes scores back into matching levels.
 */
package com.dorridor.primaryzsd.app.expand;

import com.dorridor.primaryzsd.app.expand.entities.ActivityItemBean;
import com.dorridor.primaryzsd.app.expand.entities.LevelItemBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EmigratedManager implements Serializable {
    private static final String TAG = EmigratedManager.class.getSimpleName();

    /**
     * Swaps the shared instance, so every later getIns call returns ins; callers that already hold
     * the old object keep using it.
     */
    public static void updateEmigrate(EmigratedManager ins){
        InstanceHolder.updateEmigrate(ins);
    }

    public static EmigratedManager getIns(){
        return InstanceHolder.instance;
    }

    private static class InstanceHolder{
        private static EmigratedManager instance = new EmigratedManager();

        private static void updateEmigrate(EmigratedManager ins){
            instance = ins;
        }
    }
    private EmigratedManager(){}


    private ActivityItemBean mActivity;
    private List<LevelItemBean> mLevels = new ArrayList<>();
    private LevelItemBean mCurrentLevel;

    // Levels are paged 12 per page; the page index is derived from the level's order.
    public int getFirstPageNum(){
        // Example: a torder of 1 through 12 gives page 0, and 13 gives page 1; a torder of 0 gives
        // 0 because Java division truncates toward zero. Math.max turns negative results, such as
        // -1 from a torder of -20, into 0.
        int pageNum = 0;
        if(mLevels != null && mLevels.size() > 0) {
            LevelItemBean info = mLevels.get(0);
            int torder = info.getTorder();
            pageNum = Math.max(0 , (torder - 1) / 12);
        }
        return pageNum;
    }

    /**
     * Takes the last element, so the result is the highest page only when the list is sorted by
     * torder.
     */
    public int getLastPageNum(){
        int pageNum = 0;
        if(mLevels != null && mLevels.size() > 0) {
            LevelItemBean info = mLevels.get(mLevels.size() - 1);
            int torder = info.getTorder();
            pageNum = Math.max(0 , (torder - 1) / 12);
        }
        return pageNum;
    }

    /**
     * Returns false while no ActivityItemBean is set.
     */
    public boolean isMade(int compareValue){
        return mActivity != null && mActivity.getMaxPass() >= compareValue;
    }

    public void setMaxPass(int passNum){
        if (mActivity == null){
            mActivity = new ActivityItemBean();
        }
        mActivity.setMaxPass(passNum);
    }

    /**
     * Reading the value creates an empty ActivityItemBean when none exists, so after this call
     * getActivityItemBean no longer returns null.
     */
    public int getMaxPass(){
        if (mActivity == null){
            mActivity = new ActivityItemBean();
        }
        return mActivity.getMaxPass();
    }

    /**
     * Returns the index of the first level whose torder equals the max pass; a missing match also
     * returns 0, so it cannot be told apart from a match at index 0.
     */
    public int getLocation(){
        if (mLevels != null && mLevels.size() > 0) {
            int size = mLevels.size();
            for (int i = 0; i < size; i++) {
                LevelItemBean info = mLevels.get(i);
                if (info.getTorder() == getMaxPass()) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Keeps mLevels, so page numbers and setScore still see the old level list.
     */
    public void clearData() {
        mActivity = null;
        mCurrentLevel = null;
    }

    /**
     * Every level with a matching torder gets the score, not only the first one.
     */
    public void setScore(int torder, int score) {
        int size = mLevels.size();
        for (int i = 0; i < size; i++) {
            LevelItemBean info = mLevels.get(i);
            if (info.getTorder() == torder){
                info.setAllscore(score);
            }
        }
    }

    public ActivityItemBean getActivityItemBean() {
        return mActivity;
    }

    public int getPassOpenNum(){
        return mActivity.getPassOpenNum();
    }

    public void setActivityItemBean(ActivityItemBean activity) {
        mActivity = activity;
    }

    /**
     * When mLevels is null, it returns a new empty list, so adding to the result does not change
     * the stored state.
     */
    public List<LevelItemBean> getLevels() {
        return mLevels == null ? new ArrayList<LevelItemBean>() : mLevels;
    }

    public void setLevels(List<LevelItemBean> levels) {
        mLevels = levels;
    }

    public LevelItemBean getCurrentLevel() {
        return mCurrentLevel;
    }

    public void setCurrentLevel(LevelItemBean currentLevel) {
        mCurrentLevel = currentLevel;
    }

}
