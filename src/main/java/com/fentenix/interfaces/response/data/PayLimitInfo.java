/*
 * Describes one payment input option and its limits. parse reads the option fields, turns the
 * "Limit" text into a LimitRule, derives the option list from that rule, and splits "Len" into two
 * min-max length pairs. The value check and the min/max getters fall back to false or -1 when no
 * valid rule was parsed, so they only give useful answers after parse has run.
 */
package com.fentenix.interfaces.response.data;

import android.text.TextUtils;

import com.fentenix.interfaces.f.a.BaseResponse;
import com.fentenix.util.limit.LimitRule;
import com.fentenix.util.limit.LimitRuleParser;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayLimitInfo extends BaseResponse {

    /**
     * 选项值
     */
    public String code;

    /**
     * 选项类型
     */
    public String type;

    /**
     * 选项标签
     */
    public String name;

    /**
     * 长度范围
     */
    public String lengthRange;

    /**
     * 选项状态
     */
    public int flags;

    /**
     * 选项值限制
     */
    public String limit;

    /**
     * Built by parse from limit; null or invalid means every value check fails.
     */
    LimitRule limitRule;

    /**
     * Allowed values taken from an enum rule, or whatever setOptions last stored; null when the
     * rule has no enum values.
     */
    List options;
    /**
     * Length bounds from lengthRange; they stay 0 unless that text holds two pipe-separated
     * min-max pairs.
     */
    int firstMin = 0, firstMax = 0, secondMin = 0, secondMax = 0;

    public PayLimitInfo() {
        super();
    }

    @Override
    public void parse(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            code = jsonObject.optString("Code");
            type = jsonObject.optString("Type");
            name = jsonObject.optString("Name");
            lengthRange = jsonObject.optString("Len");
            flags = jsonObject.optInt("F");
            limit = jsonObject.optString("Limit");
            // limitRule must be set before loadOptions runs, because loadOptions reads it.
            limitRule = LimitRuleParser.parse(limit);
            options = loadOptions();
            //parse length
            if (!TextUtils.isEmpty(lengthRange)) {
                //parse first and second
                String splitOperator[] = {"\\|"};
                // The pipe is escaped because split takes a regular expression; for example
                // "3-5|8-10" gives the ranges "3-5" and "8-10".
                String[] ranges = lengthRange.split(splitOperator[0]);
                // With only one range, such as "3-5", nothing is stored and all four bounds keep
                // their current values, 0 on a fresh object.
                if (ranges != null && ranges.length > 1) {
                    String first = ranges[0];
                    String second = ranges[1];

                    //parse first
                    if (!TextUtils.isEmpty(first)) {
                        String[] s = first.split("-");
                        if (s != null && s.length > 1) {
                            // Continuing the example, "3-5" sets firstMin 3 and firstMax 5; a
                            // non-numeric part makes Integer.valueOf throw NumberFormatException
                            // out of parse.
                            firstMin = Integer.valueOf(s[0]);
                            firstMax = Integer.valueOf(s[1]);
                        }
                    }

                    //parse second
                    if (!TextUtils.isEmpty(second)) {
                        String[] s = second.split("-");
                        if (s != null && s.length > 1) {
                            secondMin = Integer.valueOf(s[0]);
                            secondMax = Integer.valueOf(s[1]);
                        }
                    }
                }
            }
        }
    }

    /**
     * 判断某个值是否符合限制要求
     */
    public boolean isValueAllowed(int value) {
        // Without a valid rule every value is rejected.
        if (limitRule == null || !limitRule.isValid()) {
            return false;
        }
        return limitRule.allows(value);
    }

    /**
     * 加载选项
     */
    public List loadOptions() {
        List list = null;
        if (limitRule == null || !limitRule.isValid()) {

        } else {
            // Only an enum rule supplies options; an integer range or a missing value list leaves
            // the result null.
            if (limitRule.enumRange != null && limitRule.enumRange.getValues() != null) {
                list = limitRule.enumRange.getValues();
            }
        }
        return list;
    }

    public List getOptions() {
        return options;
    }

    public void setOptions(List options) {
        this.options = options;
    }

    /**
     * Returns the range maximum for "ENUM" and "IRANGE" rules, and -1 when there is no valid rule,
     * the type is something else or the matching range is null; getMinValue follows the same
     * cases.
     */
    public int getMaxValue() {
        int maxValue = -1;
        if (limitRule == null || !limitRule.isValid()) {

        } else {
            if (limitRule.getType().equals("ENUM")) {
                if (limitRule.enumRange != null) {
                    maxValue = limitRule.enumRange.getMax();
                }
            } else if (limitRule.getType().equals("IRANGE")) {
                if (limitRule.intRange != null) {
                    maxValue = limitRule.intRange.getMax();
                }
            }
        }
        return maxValue;
    }

    public int getMinValue() {
        int minValue = -1;
        if (limitRule == null || !limitRule.isValid()) {

        } else {
            if (limitRule.getType().equals("ENUM")) {
                if (limitRule.enumRange != null) {
                    minValue = limitRule.enumRange.getMin();
                }
            } else if (limitRule.getType().equals("IRANGE")) {
                if (limitRule.intRange != null) {
                    minValue = limitRule.intRange.getMin();
                }
            }
        }
        return minValue;
    }

    public int getFirstMax() {
        return firstMax;
    }

    public int getFirstMin() {
        return firstMin;
    }

    public int getSecondMax() {
        return secondMax;
    }

    public int getSecondMin() {
        return secondMin;
    }
}
