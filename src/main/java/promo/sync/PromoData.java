package promo.sync;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The promoted data file: its version on the first line, then one promoted package a line.
 */
final class PromoData {
  int version;
  final List<String> packages = new ArrayList<String>();

  void read(final InputStream input) throws IOException {
    final BufferedReader reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
    this.version = Integer.parseInt(reader.readLine().trim());
    String line;
    while ((line = reader.readLine()) != null) {
      line = line.trim();
      if (line.length() > 0) {
        this.packages.add(line);
      }
    }
  }
}
