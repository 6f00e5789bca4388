package net.galrevik.msg.https;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/** The tests' update page, in place of the internet: the current folder's update-page.txt, unreadable when absent. */
public class Handler extends URLStreamHandler {
  @Override
  protected URLConnection openConnection(URL url) {
    return new URLConnection(url) {
      @Override
      public void connect() {
      }

      @Override
      public InputStream getInputStream() throws IOException {
        // The path resolves against the host's working directory. If the file is absent, ReadURL
        // returns "".
        return new FileInputStream("update-page.txt");
      }
    };
  }
}
