package backend;

/** Helper to convert from integers to strings. */
public class StringHelper {
	/** Returns the string representation of the number. No separating commas are added yet. */
	public static String getNumberWithCommas(int n) {
		// Gives the plain decimal form, so 1234000 stays "1234000".
		return "" + n;
	}
}
