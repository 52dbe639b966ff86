/*
 * Spells a non-negative int in Chinese numerals. num2List splits the number into decimal digits,
 * most significant first, and numList2Chinese writes each digit followed by the unit for its
 * place. Zero digits are written without a unit, so 105 becomes 一百零五 and 0 becomes 零.
 */
package com.dorridor.primaryzsd.lib.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NumberUtil {

    private static final String TAG = NumberUtil.class.getSimpleName();
    private static String zero = "零";
    private static String one = "一";
    private static String two = "二";
    private static String three = "三";
    private static String four = "四";
    private static String five = "五";
    private static String six = "六";
    private static String seven = "七";
    private static String eight = "八";
    private static String nine = "九";
    private static String ten = "十";
    private static String hundred = "百";
    private static String thousand = "千";
    private static String tenThousand = "万";
    private static String hundredThousand = "十万";
    private static String million = "百万";
    private static String tenMillion = "千万";
    private static String[] chineseGroup = {zero, one, two, three, four, five, six, seven, eight, nine, ten,
            hundred, thousand, tenThousand, hundredThousand, million, tenMillion};
    /**
     * Place units for ones, tens, hundreds and thousands. numList2Chinese picks one by place
     * modulo 4, so the units repeat every four digits.
     */
    private static String[] unitGroup = {"", ten, hundred, thousand, tenThousand};

    public static String num2Chinese(int num) {

        ArrayList<Integer> everyNum = new ArrayList<>();

        num2List(num, everyNum);

        return numList2Chinese(everyNum);
    }

    private static String numUnderTen2Chinese(int num) {
        // num must be 0 to 9. A negative input to num2Chinese gives negative digits and an index
        // outside this array.
        return chineseGroup[num];
    }

    private static void num2List(int num, List<Integer> everyNum) {
        // The lowest digit is added first, and the list is reversed only once, in the deepest
        // call: 105 collects 5, 0, 1 and ends as 1, 0, 5.
        everyNum.add(num % 10);
        int i = num / 10;
        if (i == 0) {
            Collections.reverse(everyNum);
            return;
        } else {
            num2List(i, everyNum);
        }
    }

    private static String numList2Chinese(List<Integer> everyNum) {
        int size = everyNum.size();
        String result = "";
        for (int i = 0; i < size; i++) {
            int bit = size - i - 1;
            Integer bitNum = everyNum.get(i);
            String num = numUnderTen2Chinese(bitNum);
            String unit = unitGroup[bit % 4];
            result += num;
            if (bitNum != 0) {
                result += unit;
            }
        }
        return result;
    }

    public static void main(String[] args) {
        System.out.println(num2Chinese(700578));
    }
}
