package net.galrevik.msg.bungee.utils;

import java.io.IOException;
import java.net.URL;
import java.util.Scanner;

public class URLUtils {

	// Text of the page at url, or "" when it can not be read
	public static String ReadURL(String url) {
		// The \\A delimiter reads the whole page as one token; an empty page gives "".
		try (Scanner scanner = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A")) {
			return scanner.hasNext() ? scanner.next() : "";
		} catch (IOException e) {
			return "";
		}
	}

}
