/*
 * Parses a backend reply given as a JSON object into an immutable value that holds only how long
 * to wait before the next request. fromJson reads the stream and hands the number to
 * fromWaitMillis, which builds the AutoValue-generated implementation.
 */
package com.google.android.datatransport.cct.response;

import android.util.JsonReader;
import android.util.JsonToken;

import com.google.auto.value.AutoValue;

import java.io.IOException;
import java.io.Reader;

@AutoValue
public abstract class BackendResponse {
  public abstract long getNextRequestWaitMillis();

  static BackendResponse fromWaitMillis(long waitMillis) {
    return new AutoValue_BackendResponse(waitMillis);
  }

  public static BackendResponse fromJson(Reader reader) throws IOException {
    JsonReader json = new JsonReader(reader);

    try {
      long nextRequestWaitMillis;
      json.beginObject();
      // The first matching field returns at once, so later fields are never read, and the finally
      // block still closes the reader.
      while (json.hasNext()) {
        String name = json.nextName();
        if (name.equals("nextRequestWaitMillis")) {
          // the value may arrive either as a JSON string or as a number
          if (json.peek() == JsonToken.STRING) {
            // A non-numeric string such as "abc" makes Long.parseLong throw NumberFormatException
            // rather than IOException.
            nextRequestWaitMillis = Long.parseLong(json.nextString());
            return fromWaitMillis(nextRequestWaitMillis);
          }
          nextRequestWaitMillis = json.nextLong();
          return fromWaitMillis(nextRequestWaitMillis);
        } else {
          json.skipValue();
        }
      }
    } finally {
      json.close();
    }
    // Reached when the object ends without the field, for example {} or {"other":1}.
    throw new IOException("Response is missing nextRequestWaitMillis field.");
  }
}
