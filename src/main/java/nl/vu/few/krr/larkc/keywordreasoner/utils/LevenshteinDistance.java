package nl.vu.few.krr.larkc.keywordreasoner.utils;

/**
 * Computes the Levenshtein edit distance between two strings.
 */
public class LevenshteinDistance {

	/**
	 * Computes the number of single-character insertions, deletions and
	 * substitutions needed to turn one string into the other.
	 * 
	 * @param s
	 *            the first string
	 * @param t
	 *            the second string
	 * @return the edit distance
	 */
	public static int computeDistance(String s, String t) {
		// previous[j] holds the distance between the first i-1 characters of s
		// and the first j characters of t
		int[] previous = new int[t.length() + 1];
		int[] current = new int[t.length() + 1];
		for (int j = 0; j <= t.length(); j++) {
			previous[j] = j;
		}
		for (int i = 1; i <= s.length(); i++) {
			current[0] = i;
			for (int j = 1; j <= t.length(); j++) {
				int cost = (s.charAt(i - 1) == t.charAt(j - 1)) ? 0 : 1;
				current[j] = Math.min(Math.min(current[j - 1] + 1, previous[j] + 1),
						previous[j - 1] + cost);
			}
			int[] swap = previous;
			previous = current;
			current = swap;
		}
		return previous[t.length()];
	}
}
