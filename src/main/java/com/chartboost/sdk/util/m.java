/*
 * An unchecked exception type with no members of its own, adding nothing to RuntimeException.
 */
package com.chartboost.sdk.util;

public class m extends RuntimeException {
}
