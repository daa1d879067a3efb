/*
 * Turns a Limit string into a LimitRule by splitting off the type before the first colon and
 * reading the values after it.
 */
package com.fentenix.util.limit;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses a card option's Limit: "ENUM:10,20,50" (the allowed values) or "IRANGE:1-500" (min-max).
 */
public class LimitRuleParser {

	/**
	 * An empty limit gives null; an unknown type or a malformed range gives a rule that is not
	 * valid.
	 */
	public static LimitRule parse(String limit) {
		if (TextUtils.isEmpty(limit)) {
			return null;
		}
		int colon = limit.indexOf(':');
		// The type is trimmed and upper-cased, so " enum:10" reads as ENUM; with no colon the
		// whole string is the type and the body is empty.
		String type = (colon < 0 ? limit : limit.substring(0, colon)).trim().toUpperCase();
		String body = colon < 0 ? "" : limit.substring(colon + 1).trim();
		LimitRule rule = new LimitRule(type);
		try {
			if (LimitRule.TYPE_ENUM.equals(type)) {
				List<Integer> values = new ArrayList<Integer>();
				for (String s : body.split(",")) {
					// Empty pieces are skipped, so "ENUM:10,,20" gives 10 and 20; a piece that is
					// not a number throws and clears the range in the catch.
					if (!TextUtils.isEmpty(s.trim())) {
						values.add(Integer.valueOf(s.trim()));
					}
				}
				rule.enumRange = new LimitRule.EnumRange(values);
			} else if (LimitRule.TYPE_IRANGE.equals(type)) {
				// Only the first two pieces are read; a body without a dash has no s[1], and the
				// index error is caught below.
				String[] s = body.split("-");
				int min = Integer.parseInt(s[0].trim());
				int max = Integer.parseInt(s[1].trim());
				// A reversed range such as 500-1 leaves intRange null, so the rule is not valid.
				if (min <= max) {
					rule.intRange = new LimitRule.IntRange(min, max);
				}
			}
		} catch (RuntimeException e) {
			rule.enumRange = null;
			rule.intRange = null;
		}
		return rule;
	}
}
