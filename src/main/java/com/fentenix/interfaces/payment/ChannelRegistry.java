/*
 * Holds up to four lists of PayLimitInfo groups in a process-wide singleton and lets callers trim
 * the first list by amount. Each setter converts an array to a fresh ArrayList, or to null when
 * the array is null or empty, and the has methods treat null and empty alike. filterFrom works on
 * firstGroup alone, while the other three lists are exposed through getters.
 */
package com.fentenix.interfaces.payment;

import com.fentenix.interfaces.response.data.PayLimitInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChannelRegistry {

    private static ChannelRegistry instance = null;

    /**
     * Returns null rather than an empty list for a null or zero-length array, so callers go
     * through the has checks before using a stored list.
     */
    private List toList(PayLimitInfo[] groups) {
        List target = null;
        if (groups != null && groups.length > 0) {
            target = new ArrayList<PayLimitInfo>();
            Collections.addAll(target, groups);
        }
        return target;
    }

    // Keeps only the groups that still have options at or above the amount; the groups are trimmed in place.
    public List filterFrom(long amount) {
        List filtered = new ArrayList<PayLimitInfo>();
        for (PayLimitInfo group : (List<PayLimitInfo>) firstGroup) {
            List options = group.loadOptions();
            List filteredOptions = new ArrayList<Integer>();
            // Example: with amount 50 and options 10, 50 and 100, the group keeps 50 and 100; with
            // options 10 and 20 the group is dropped from the result.
            for (Integer option : (List<Integer>) options) {
                if (option >= amount) {
                    filteredOptions.add(option);
                }
            }
            if (filteredOptions.size() > 0) {
                group.setOptions(filteredOptions);
                filtered.add(group);
            }
        }
        return filtered;
    }

    List firstGroup;
    List secondGroup;
    List thirdGroup;
    List fourthGroup;

    public void setFirstGroup(PayLimitInfo[] groups) {
        this.firstGroup = toList(groups);
    }

    public void setSecondGroup(PayLimitInfo[] groups) {
        this.secondGroup = toList(groups);
    }

    public void setThirdGroup(PayLimitInfo[] groups) {
        this.thirdGroup = toList(groups);
    }

    public void setFourthGroup(PayLimitInfo[] groups) {
        this.fourthGroup = toList(groups);
    }

    public boolean hasFirstGroup() {
        return firstGroup != null && firstGroup.size() > 0;
    }

    public boolean hasSecondGroup() {
        return secondGroup != null && secondGroup.size() > 0;
    }

    public boolean hasThirdGroup() {
        return thirdGroup != null && thirdGroup.size() > 0;
    }

    public boolean hasFourthGroup() {
        return fourthGroup != null && fourthGroup.size() > 0;
    }

    public List getSecondGroup() {
        return secondGroup;
    }

    public List getThirdGroup() {
        return thirdGroup;
    }

    public List getFourthGroup() {
        return fourthGroup;
    }

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized ChannelRegistry getInstance() {
        if (instance == null) {
            instance = new ChannelRegistry();
        }
        return instance;
    }

}
