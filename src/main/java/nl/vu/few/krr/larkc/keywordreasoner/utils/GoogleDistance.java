package nl.vu.few.krr.larkc.keywordreasoner.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class that provides methods to compute the similarity between two keywords
 * using Google Distance.
 */
public class GoogleDistance {

	// set HTTP Referer properly (Used to identify who is using the Google API).
	// It is mandatory to fill up this field

	/**
	 * The referrer.
	 */
	private String HTTP_REFERRER = "http://research.example/";

	/**
	 * The query result.
	 */
	private JSONObject queryResult;

	/**
	 * The Constant URI_SCHEME.
	 */
	private final String URI_SCHEME = "http";

	/**
	 * The Constant URI_AUTHORITY.
	 */
	private final String URI_AUTHORITY = System.getProperty("google.search.authority", "ajax.googleapis.com");

	/**
	 * The Constant URI_PATH.
	 */
	private final String URI_PATH = "/ajax/services/search/web";

	/**
	 * The Constant URI_QUERY_PART.
	 */
	private final String URI_QUERY_PART = "v=1.0";

	/** The google index max. */
	private static long googleIndexMax = 21690000000L;

	/**
	 * Instantiates a new google distance.
	 * 
	 * @param referer
	 *            the referer
	 */
	public GoogleDistance(URL referer) {
		// A null or empty referer keeps the default value.
		if (referer != null && referer.toString().length() > 0) {
			HTTP_REFERRER = referer.toString();
		}
	}

	/**
	 * Instantiates a new google distance.
	 * 
	 * @param max
	 *            the max
	 */
	public GoogleDistance(long max) {
		// googleIndexMax is static, so this constructor and setGoogleMaxIndex change the value for
		// every instance.
		googleIndexMax = max;
	}

	/**
	 * Instantiates a new google distance.
	 */
	public GoogleDistance() {
	}

	/**
	 * Sets the google max index.
	 * 
	 * @param max
	 *            the new google max index
	 */
	public void setGoogleMaxIndex(long max) {
		googleIndexMax = max;
	}

	/**
	 * Computes the Normalized Google Distance between two given keywords. Note
	 * that the measure is not symmetric.
	 * 
	 * @param key1
	 *            the key1
	 * @param key2
	 *            the key2
	 * @return the double
	 */
	public double normalizedGoogleDistance(String key1, String key2) {

		// Get total count by executing the queries to Google API

		int countKey1 = googleCount(executeQuery(key1, new Properties()));
		// Each call makes three HTTP requests. A failed request yields a count of -1, which sends
		// the result to the googleIndexMax fallback.
		int countKey2 = googleCount(executeQuery(key2, new Properties()));
		int countKey1Key2 = googleCount(executeQuery(key1 + " " + key2,
				new Properties()));
		// the order of key1 and key2 matters.

		if ((countKey1 > 0) && (countKey2 > 0) && (countKey1Key2 > 0)) {
			// Compute NGD
			// ---------------------------------------------------------------------
			// NGD(k1,k2) = max(log(k1),log(k2)) - log(k1,k2)
			// -----------------------------
			// log(googleIndexMax) - min(log(k1),log(k2))
			// ---------------------------------------------------------------------

			double l1 = Math.log(countKey1);
			double l2 = Math.log(countKey2);
			double l12 = Math.log(countKey1Key2);
			// For example, with counts 1000, 100 and 50 and the default max: l1=6.908, l2=4.605,
			// l12=3.912, lm=23.800, so m1=2.996, m2=19.195 and ngd≈0.156.
			double lm = Math.log(googleIndexMax);

			double m1 = Math.max(l1, l2) - l12;
			// If the smaller count reaches googleIndexMax, m2 is zero or negative, and the result
			// is infinite, NaN or negative.
			double m2 = lm - Math.min(l1, l2);

			double ngd = m1 / m2;
			return ngd;
		} else {
			// in case of having a missing or zero count the distance returned
			// is the google index max.
			return googleIndexMax;
		}
	}

	/**
	 * Builds the query uri.
	 * 
	 * @param query
	 *            the query
	 * @param properties
	 *            the properties
	 * @return the uri
	 * @throws URISyntaxException
	 *             the uRI syntax exception
	 */
	private URI buildQueryURI(String query, Properties properties)
			throws URISyntaxException {
		String uri = "";
		Set<Object> keys = properties.keySet();

		// Properties iterate in no fixed order, so extra parameters may appear in any order, and q
		// always comes last.
		for (Object o : keys) {
			String key = (String) o;
			String value = properties.getProperty(key);

			uri += "&" + key + "=" + value;
		}

		// The query is form-encoded as UTF-8, so that spaces, '&', '=' and '#' stay inside q.
		uri += "&q=" + URLEncoder.encode(query, StandardCharsets.UTF_8);

		return new URI(this.URI_SCHEME + "://" + this.URI_AUTHORITY + this.URI_PATH + "?"
				+ this.URI_QUERY_PART + uri);
	}

	/**
	 * Gets the count resulting from a Google search
	 * 
	 * @param result
	 *            the JSON result of the search
	 * 
	 * @return the int
	 */
	private int googleCount(JSONObject result) {

		// -1 means no count: null input, a missing responseData.cursor.estimatedResultCount path,
		// or a JSON error.
		int count = -1;

		if (result != null) {
			try {
				if (result.has("responseData")) {
					JSONObject responseData = result
							.getJSONObject("responseData");
					if (responseData.has("cursor")) {
						JSONObject cursor = responseData.getJSONObject("cursor");
						if (cursor.has("estimatedResultCount")) {
							count = cursor.getInt("estimatedResultCount");
						}
					}
				}
			} catch (JSONException e) {
				return -1;
			}
		}
		return count;
	}

	/**
	 * Executes a query against the Google web search API.
	 * 
	 * @param keyword
	 *            the query
	 * @param properties
	 *            the properties
	 * @return the JSONObject returned by the Google web search API
	 */
	private JSONObject executeQuery(String keyword, Properties properties) {
		try {
			URI uriString = this.buildQueryURI(keyword, properties); // returns
																		// a
																		// URI
																		// object

			URL url = new URL(uriString.toASCIIString());
			// Every request URL is printed to standard output.
			System.out.println("Google Query URL: " + url);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.addRequestProperty("Referer", HTTP_REFERRER);
			// A non-200 response becomes an empty JSON object, which googleCount reads as -1.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				StringBuilder builder = new StringBuilder();
				String line;
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(connection.getInputStream()));
				while ((line = reader.readLine()) != null)
					builder.append(line);
				reader.close();
				// queryResult holds only the latest response, and each call overwrites it.
				this.queryResult = new JSONObject(builder.toString());
			} else {
				this.queryResult = new JSONObject();
			}
			return queryResult;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		// Every failure path ends here with an empty object, so callers never receive null.
		return new JSONObject();
	}
}
