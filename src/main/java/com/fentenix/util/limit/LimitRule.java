/*
 * Answers whether an int is allowed under a parsed limit. allows first checks isValid, then tests
 * list membership for ENUM or the closed range for IRANGE. The ranges are public fields that
 * LimitRuleParser fills after construction.
 */
package com.fentenix.util.limit;

import java.util.List;

/**
 * 取值限制: an ENUM rule allows the listed values, an IRANGE rule every int from min to max.
 * LimitRuleParser builds it from the Limit string of a card option.
 */
public class LimitRule {

	public static final String TYPE_ENUM = "ENUM";
	public static final String TYPE_IRANGE = "IRANGE";

	/**
	 * type is kept as given, so only the exact upper-case ENUM and IRANGE are recognized, and any
	 * other type is never valid.
	 */
	private final String type;
	public EnumRange enumRange;
	public IntRange intRange;

	public LimitRule(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	/**
	 * Valid when the range of its type is there: an ENUM needs at least one value.
	 */
	public boolean isValid() {
		if (TYPE_ENUM.equals(type)) {
			return enumRange != null && !enumRange.getValues().isEmpty();
		}
		return TYPE_IRANGE.equals(type) && intRange != null;
	}

	public boolean allows(int value) {
		if (!isValid()) {
			return false;
		}
		if (TYPE_ENUM.equals(type)) {
			// contains boxes value, so e.g. 5000 matches an Integer 5000 in the list.
			return enumRange.getValues().contains(value);
		}
		// Both ends count: with 1-500, both 1 and 500 are allowed.
		return value >= intRange.getMin() && value <= intRange.getMax();
	}

	public static class EnumRange {
		private final List<Integer> values;

		public EnumRange(List<Integer> values) {
			this.values = values;
		}

		public List<Integer> getValues() {
			return values;
		}

		public int getMin() {
			// On an empty list min stays MAX_VALUE and max stays MIN_VALUE; isValid rules out
			// empty lists.
			int min = Integer.MAX_VALUE;
			for (int v : values) {
				min = Math.min(min, v);
			}
			return min;
		}

		public int getMax() {
			int max = Integer.MIN_VALUE;
			for (int v : values) {
				max = Math.max(max, v);
			}
			return max;
		}
	}

	public static class IntRange {
		private final int min, max;

		public IntRange(int min, int max) {
			this.min = min;
			this.max = max;
		}

		public int getMin() {
			return min;
		}

		public int getMax() {
			return max;
		}
	}
}
