/*
 * Builds one public list of 130 strings once, when the class is first initialised. Entries are
 * added in argument order, four at a time through AccessibilityHelper.addFourStrings, with two
 * single adds at the end. The batches of four do not line up with the 21 prefixes before the first
 * underscore. Entries sharing a prefix sit together, and within a prefix the dotted numbers,
 * compared part by part as integers, run from highest to lowest.
 */
package app.widget2;

import java.util.ArrayList;

public abstract class ReleaseVersions {
	/**
	 * The list is not in String order either way. Under PD2141, 6.10.4 precedes 6.9.33 although it
	 * is smaller as text, and 6.9.33 precedes 6.9.31 although it is larger. A lookup therefore has
	 * to scan, for example with contains, rather than binary search.
	 */
	public static final ArrayList<String> VERSIONS = new ArrayList<>();

	static {
		AccessibilityHelper.addFourStrings(VERSIONS, "PD2136_A_6.15.11", "PD2136_A_6.15.8", "PD2136_A_6.15.0", "PD2136_A_6.14.1");
		AccessibilityHelper.addFourStrings(VERSIONS, "PD2141_A_6.11.1", "PD2141_A_6.11.0", "PD2141_A_6.10.4", "PD2141_A_6.10.2");
		AccessibilityHelper.addFourStrings(VERSIONS, "PD2141_A_6.10.1", "PD2141_A_6.9.33", "PD2141_A_6.9.31", "PD2141_A_6.9.3");
		AccessibilityHelper.addFourStrings(VERSIONS, "PD2141_A_6.9.1", "PD2141_A_6.9.0", "PD2141_A_6.8.35", "PD2154_A_2.9.0");
		AccessibilityHelper.addFourStrings(VERSIONS, "PD2154_A_2.8.4", "PD2154_A_2.8.3", "PD2154_A_2.8.1", "PD2154_A_2.7.5");
		AccessibilityHelper.addFourStrings(VERSIONS, "PD2154_A_2.7.4", "PD2154_A_2.7.2", "PD2157_A_1.8.5", "PD2157_A_1.8.4");
		AccessibilityHelper.addFourStrings(VERSIONS, "PD2157_A_1.8.2", "PD2157_A_1.7.10", "PD2157_A_1.7.8", "PD2157_A_1.7.4");
		AccessibilityHelper.addFourStrings(VERSIONS, "PD2162_A_1.9.0", "PD2162_A_1.8.13", "PD2162_A_1.8.12", "PD2162_A_1.8.9");
		AccessibilityHelper.addFourStrings(VERSIONS, "PD2162_A_1.8.3", "PD2162_A_1.8.1", "PD2162_A_1.7.6", "PD2162_A_1.7.1");
		AccessibilityHelper.addFourStrings(VERSIONS, "PD2162_A_1.6.7", "PD2162_A_1.5.6", "PD2163_A_1.10.80", "PD2163_A_1.10.17");
		AccessibilityHelper.addFourStrings(VERSIONS, "PD2163_A_1.10.15", "PD2163_A_1.10.10", "PD2163_A_1.10.8", "PD2163_A_1.10.5");
		// PD2165 and PD2171 entries carry a four-part number followed by the same .W10.V000L1
		// tail, and the descending order holds on the four numeric parts.
		AccessibilityHelper.addFourStrings(VERSIONS, "PD2163_A_1.10.1", "PD2163_A_1.9.13", "PD2163_A_1.9.7", "PD2165_A_12.0.12.7.W10.V000L1");
		AccessibilityHelper.addFourStrings(VERSIONS, "PD2165_A_12.0.12.0.W10.V000L1", "PD2165_A_12.0.11.9.W10.V000L1", "PD2165_A_12.0.11.7.W10.V000L1", "PD2165_A_12.0.11.5.W10.V000L1");
		AccessibilityHelper.addFourStrings(VERSIONS, "PD2165_A_12.0.10.8.W10.V000L1", "PD2166_A_1.7.8", "PD2171_A_12.0.12.3.W10.V000L1", "PD2171_A_12.0.12.1.W10.V000L1");
		AccessibilityHelper.addFourStrings(VERSIONS, "PD2171_A_12.0.11.53.W10.V000L1", "PD2171_A_12.0.11.12.W10.V000L1", "PD2171_A_12.0.11.11.W10.V000L1", "PD2171_A_12.0.11.10.W10.V000L1");
		AccessibilityHelper.addFourStrings(VERSIONS, "PD2171_A_12.0.10.3.W10.V000L1", "PD2171_A_12.0.8.16.W10.V000L1", "PD2171_A_12.0.6.5.W10.V000L1", "PD2046_A_5.8.0");
		AccessibilityHelper.addFourStrings(VERSIONS, "PD2046_A_5.7.1", "PD2046_A_5.7.0", "PD2046_A_5.6.1", "PD2046_A_5.6.0");
		// PD2134 and PD2132 share the run 5.8.0, 5.7.8, 5.6.7. PD2135 and PD2133, and PD2047 and
		// PD2059, also share identical runs, yet no whole string repeats.
		AccessibilityHelper.addFourStrings(VERSIONS, "PD2046_A_5.5.0", "PD2134_A_5.8.0", "PD2134_A_5.7.8", "PD2134_A_5.6.7");
		AccessibilityHelper.addFourStrings(VERSIONS, "PD2132_A_5.8.0", "PD2132_A_5.7.8", "PD2132_A_5.6.7", "PD2056_A_5.5.2");
		AccessibilityHelper.addFourStrings(VERSIONS, "PD2056_A_5.5.1", "PD2056_A_5.5.0", "PD2056_A_5.4.1", "PD2056_A_5.4.0");
		AccessibilityHelper.addFourStrings(VERSIONS, "PD2056_A_5.3.2", "PD2056_A_5.3.1", "PD2056_A_5.3.0", "PD2056_A_5.2.2");
		AccessibilityHelper.addFourStrings(VERSIONS, "PD2056_A_5.1.6", "PD2056_A_5.1.3", "PD2145_A_5.10.1", "PD2145_A_5.9.1");
		AccessibilityHelper.addFourStrings(VERSIONS, "PD2145_A_5.8.2", "PD2145_A_5.7.3", "PD2145_A_5.6.9", "PD2135_A_5.9.4");
		AccessibilityHelper.addFourStrings(VERSIONS, "PD2135_A_5.9.1", "PD2135_A_5.8.0", "PD2135_A_5.7.0", "PD2135_A_5.6.3");
		AccessibilityHelper.addFourStrings(VERSIONS, "PD2133_A_5.9.4", "PD2133_A_5.9.1", "PD2133_A_5.8.0", "PD2133_A_5.7.0");
		AccessibilityHelper.addFourStrings(VERSIONS, "PD2133_A_5.6.3", "PD2072_A_5.9.1", "PD2072_A_5.8.0", "PD2072_A_5.7.6");
		AccessibilityHelper.addFourStrings(VERSIONS, "PD2072_A_5.7.4", "PD2072_A_5.6.4", "PD2047_A_5.7.6", "PD2047_A_5.7.5");
		AccessibilityHelper.addFourStrings(VERSIONS, "PD2047_A_5.7.3", "PD2047_A_5.7.2", "PD2047_A_5.7.1", "PD2047_A_5.7.0");
		AccessibilityHelper.addFourStrings(VERSIONS, "PD2047_A_5.6.2", "PD2059_A_5.7.6", "PD2059_A_5.7.5", "PD2059_A_5.7.3");
		AccessibilityHelper.addFourStrings(VERSIONS, "PD2059_A_5.7.2", "PD2059_A_5.7.1", "PD2059_A_5.7.0", "PD2059_A_5.6.2");
		AccessibilityHelper.addFourStrings(VERSIONS, "PD2121_A_5.10.1", "PD2121_A_5.8.0", "PD2121_A_5.7.2", "PD2049_A_6.13.5");
		AccessibilityHelper.addFourStrings(VERSIONS, "PD2049_A_6.13.2", "PD2049_A_6.13.0", "PD2049_A_6.12.50", "PD2049_A_6.12.0");
		// These two complete the PD2049 run, bringing the list to 130.
		VERSIONS.add("PD2049_A_6.11.1");
		VERSIONS.add("PD2049_A_6.10.3");
	}
}
