/*
 * Reads a catalog file from a URL, checks and decodes it, and splits the decoded text into albums
 * of picture paths and captions. readCatalog, reached through open, reads the whole stream, takes
 * a signature, encoding number and key part from the front and a key part, checksum, password and
 * option number from the back, then decodes the body byte by byte with cipherChar and wrapIndex.
 * Results go into fields of the CardTest object given to the constructor, and state records the
 * outcome that getStatusMessage turns into text. setStatusLabel must be called before open, since
 * readCatalog writes progress to that label. On success parseCatalog fills titles, descriptions,
 * pictureUrls and pictureCaptions.
 */
import java.awt.Label;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

class CatalogLoader {
   /**
    * Only STATE_NONE is set here; the other state and encoding constants are set in the
    * constructor, and state starts at STATE_NONE.
    */
   protected final int STATE_NONE = -999;
   protected final int STATE_READY;
   protected final int STATE_LOADING;
   protected final int STATE_INVALID_SIGNATURE;
   protected final int STATE_INVALID_ENCODING;
   protected final int STATE_INVALID_CHECKSUM;
   protected final int STATE_CORRUPTED;
   protected final int STATE_BAD_PASSWORD;
   protected final int STATE_READING;
   protected final int STATE_OPEN_FAILED;
   protected final int STATE_SECURITY_DENIED;
   protected final int STATE_TIMEOUT;
   protected final int STATE_ERROR;
   protected final int ENCODING_0;
   protected final int ENCODING_1;
   protected final int ENCODING_2;
   protected final int ENCODING_3;
   protected final int ENCODING_4;
   protected final int ENCODING_5;
   protected int state;
   /**
    * titles and descriptions hold one entry per album, while pictureUrls and pictureCaptions hold
    * one row per album with one entry per picture; parseCatalog fills all four.
    */
   protected String[] titles;
   protected String[] descriptions;
   protected String[][] pictureUrls;
   protected String[][] pictureCaptions;
   protected URL url;
   protected String fileName;
   Label statusLabel;
   final CardTest catalog;

   // Decodes one character: shifts it by the key character inside its range, then swaps the ranges.
   private char cipherChar(char value, int encoding, char keyChar) {
      char result = value;
      // Encoding 1 splits 1..127 and 129..255: a value is shifted inside its own range and then
      // moved by 128 into the other one, e.g. 65 with key char 0 becomes 193. Values 0 and 128
      // pass unchanged.
      if (encoding == 1) {
         if (value >= 1 && value <= 127) {
            if (keyChar > 0) {
               result = (char)this.wrapIndex(value, keyChar, 1, 127);
            }

            result += 128;
         } else if (value >= 129 && value <= 255) {
            if (keyChar > 0) {
               result = (char)this.wrapIndex(value, keyChar, 129, 255);
            }

            result -= 128;
         }
      } else if (encoding == 2 || encoding == 3) {
         // Encodings 2 and 3 keep 1..13 in place after the shift and swap 14..134 with 135..255 by
         // 121. Any other value, including 0, takes the last branch.
         if (value >= 1 && value <= 13) {
            if (keyChar > 0) {
               result = (char)this.wrapIndex(value, keyChar, 1, 13);
            }
         } else if (value >= 14 && value <= 134) {
            if (keyChar > 0) {
               result = (char)this.wrapIndex(value, keyChar, 14, 134);
            }

            result += 121;
         } else {
            if (keyChar > 0) {
               result = (char)this.wrapIndex(value, keyChar, 135, 255);
            }

            result -= 121;
         }
      } else if (encoding == 4 || encoding == 5) {
         // Encodings 4 and 5 keep 1..12 in place after the shift and rotate three ranges of 81
         // values: 13..93 moves up to 175..255, while 94..174 and 175..255 each move down by 81.
         if (value >= 1 && value <= 12) {
            if (keyChar > 0) {
               result = (char)this.wrapIndex(value, keyChar, 1, 12);
            }
         } else if (value >= 13 && value <= 93) {
            if (keyChar > 0) {
               result = (char)this.wrapIndex(value, keyChar, 13, 93);
            }

            result += 162;
         } else if (value >= 94 && value <= 174) {
            if (keyChar > 0) {
               result = (char)this.wrapIndex(value, keyChar, 94, 174);
            }

            result -= 81;
         } else {
            if (keyChar > 0) {
               result = (char)this.wrapIndex(value, keyChar, 175, 255);
            }

            result -= 81;
         }
      }

      // Encoding 0 and any unlisted number return the value unchanged.
      return result;
   }

   protected boolean isState(int expected) {
      return this.state != expected ? false : true;
   }

   // Albums are separated by "\n~~~", an album header by "\n~~" and pictures by "\n~".
   private boolean parseCatalog(String data) {
      // The markers overlap, since "\n~~~" also contains "\n~~" and "\n~", so albums are cut out
      // first, then each album's header, then its pictures.
      String remaining = new String(data);
      String albumText = new String("");
      String entry = new String("");
      int albumCount = 0;
      int position = 0;

      // Counts album markers; moving position one past each hit finds the next one without
      // matching the same marker again.
      while(true) {
         position = remaining.indexOf("\n~~~", position);
         if (position < 0) {
            break;
         }

         ++albumCount;
         ++position;
      }

      this.titles = new String[albumCount];
      this.descriptions = new String[albumCount];
      String[][] urls = new String[albumCount][];
      String[][] captions = new String[albumCount][];

      for(int album = 0; album < albumCount; ++album) {
         int index = remaining.indexOf("\n~~~");

         try {
            // The album text stops one character before the marker; if substring throws, albumText
            // keeps the value from the previous album.
            albumText = remaining.substring(0, index - 1);
         } catch (StringIndexOutOfBoundsException e) {
         }

         // Skips the four marker characters and two more before the next album begins.
         index += 6;

         try {
            remaining = remaining.substring(index);
         } catch (StringIndexOutOfBoundsException e) {
         }

         index = albumText.indexOf("\n~~");
         // This call has no catch, so an album without a "\n~~" header marker makes substring
         // throw out of the method.
         entry = albumText.substring(0, index - 1);
         index += 5;

         try {
            albumText = albumText.substring(index);
         } catch (StringIndexOutOfBoundsException e) {
         }

         // The header's first line, less the character just before the newline, is the title, and
         // everything after that newline is the description.
         index = entry.indexOf("\n");

         try {
            this.titles[album] = entry.substring(0, index - 1);
         } catch (StringIndexOutOfBoundsException e) {
         }

         try {
            this.descriptions[album] = entry.substring(index + 1);
         } catch (StringIndexOutOfBoundsException e) {
         }

         int pictureCount = 0;
         int markerPosition = 0;

         // Counts the "\n~" markers left in the album after its header; each picture entry
         // precedes one marker.
         while(true) {
            markerPosition = albumText.indexOf("\n~", markerPosition);
            if (markerPosition < 0) {
               break;
            }

            ++pictureCount;
            ++markerPosition;
         }

         urls[album] = new String[pictureCount];
         captions[album] = new String[pictureCount];
         int pictureIndex = 0;

         for(int picture = 0; picture < pictureCount; ++picture) {
            index = albumText.indexOf("\n~");

            try {
               entry = albumText.substring(0, index - 1);
            } catch (StringIndexOutOfBoundsException e) {
            }

            // Skips the two marker characters and two more.
            index += 4;

            try {
               albumText = albumText.substring(index);
            } catch (StringIndexOutOfBoundsException e) {
            }

            index = entry.indexOf("\n");

            try {
               // The first line of a picture entry, less its last character, is a file name placed
               // under ./images/, the catalog name and a 1-based album folder, so album index 0
               // gives album-1; the rest of the entry is its caption.
               urls[album][picture] = "./images/" + this.catalog.getCatalogName() + "/album-" + (album + 1) + "/" + entry.substring(0, index - 1);
            } catch (StringIndexOutOfBoundsException e) {
            }

            try {
               captions[album][picture] = entry.substring(index + 1);
            } catch (StringIndexOutOfBoundsException e) {
            }
         }
      }

      this.pictureUrls = urls;
      this.pictureCaptions = captions;
      return true;
   }

   protected void setStatusLabel(Label label) {
      this.statusLabel = label;
   }

   protected CatalogLoader(CardTest catalog) {
      this.catalog = catalog;
      this.STATE_READY = 0;
      this.STATE_LOADING = 1;
      this.STATE_INVALID_SIGNATURE = 11;
      this.STATE_INVALID_ENCODING = 12;
      this.STATE_INVALID_CHECKSUM = 13;
      this.STATE_CORRUPTED = 21;
      this.STATE_BAD_PASSWORD = 22;
      this.STATE_READING = 30;
      this.STATE_OPEN_FAILED = 31;
      this.STATE_SECURITY_DENIED = 32;
      this.STATE_TIMEOUT = 101;
      this.STATE_ERROR = 99;
      this.ENCODING_0 = 0;
      this.ENCODING_1 = 1;
      this.ENCODING_2 = 2;
      this.ENCODING_3 = 3;
      this.ENCODING_4 = 4;
      this.ENCODING_5 = 5;
      this.state = this.STATE_NONE;
   }

   protected int open(URL url, String signature) {
      this.url = url;
      // The URL is kept in a field because readCatalog reads from this.url rather than from a
      // parameter.
      return this.readCatalog(signature);
   }

   // The file starts with the signature, the encoding and a key part, each ended by a zero byte.
   // Read backwards from its end come another key part, the checksum, the password and an option number.
   protected int readCatalog(String signature) {
      int size = 0;
      URL source = this.url;
      this.fileName = signature;
      this.state = this.STATE_READING;
      // unlocked starts true here and becomes false only if a non-empty password is found further
      // down; statusLabel must already be set.
      this.catalog.unlocked = true;
      this.statusLabel.setText("0%");

      DataInputStream input;
      try {
         // File URLs are read straight from the local path returned by getFile; other protocols go
         // through a URLConnection.
         if (source.getProtocol().equals("file")) {
            input = new DataInputStream(new FileInputStream(source.getFile()));
         } else {
            URLConnection connection = source.openConnection();
            input = new DataInputStream(new BufferedInputStream(connection.getInputStream()));
         }
      } catch (IOException e) {
         // The exception text is kept in catalog.rawData for the caller, while the
         // SecurityException branch below only sets the state.
         this.state = this.STATE_OPEN_FAILED;
         this.catalog.rawData = e.toString();
         return this.state;
      } catch (SecurityException e) {
         this.state = this.STATE_SECURITY_DENIED;
         return this.state;
      }

      // The whole stream is read: a network stream may hold only a part of it at first.
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      byte[] data = new byte[4096];

      try {
         for(int count; (count = input.read(data)) != -1; ) {
            bytes.write(data, 0, count);
         }
      } catch (IOException e) {
         this.state = this.STATE_OPEN_FAILED;
         this.catalog.rawData = e.toString();
         return this.state;
      } finally {
         try {
            input.close();
         } catch (IOException e) {
         }
      }

      data = bytes.toByteArray();
      size = data.length;

      int start = 0;
      this.catalog.signature = "";

      // Each header field ends at a zero byte; an empty file, or one with no zero byte, runs past
      // the array and throws.
      while(data[start] != 0) {
         this.catalog.signature = this.catalog.signature + (char)data[start];
         ++start;
      }

      // A signature that differs from the expected one stops loading before any decoding.
      if (!this.catalog.signature.equals(signature)) {
         this.state = this.STATE_INVALID_SIGNATURE;
         return this.state;
      }

      String encodingText = "";

      for(++start; data[start] != 0; ++start) {
         encodingText = encodingText + (char)data[start];
      }

      try {
         this.catalog.encoding = new Integer(encodingText);
         // Only encodings 0, 1, 2 and 4 are accepted here; a non-number also gives
         // STATE_INVALID_ENCODING.
         if (this.catalog.encoding < 0 || this.catalog.encoding > 4 || this.catalog.encoding == 3 || this.catalog.encoding == 5) {
            this.state = this.STATE_INVALID_ENCODING;
            return this.state;
         }
      } catch (NumberFormatException e) {
         this.state = this.STATE_INVALID_ENCODING;
         return this.state;
      }

      String keyTail = "";

      for(++start; data[start] != 0; ++start) {
         // Java bytes are signed, so a negative byte b becomes 256 + b, giving chars from 0 to
         // 255; for example -1 becomes 255.
         keyTail = keyTail + (data[start] > 0 ? (char)data[start] : (char)(256 + data[start]));
      }

      ++start;
      // The body starts just after the third zero byte from the front.
      int bodyStart = start;

      int end;
      // Finds the last zero byte; any bytes after it are ignored.
      for(end = size - 1; data[end] != 0; --end) {
      }

      String keyHead = "";

      for(--end; data[end] != 0; --end) {
         keyHead = (data[end] > 0 ? (char)data[end] : (char)(256 + data[end])) + keyHead;
      }

      // The full key is the back key part, then the signature, then the front key part.
      this.catalog.cipherKey = keyHead + this.catalog.signature + keyTail;

      String checksumText = "";

      for(--end; data[end] != 0; --end) {
         checksumText = (data[end] > 0 ? (char)data[end] : (char)(256 + data[end])) + checksumText;
      }

      // The checksum is decoded with an empty key, so every key char is 0 and only the range moves
      // of cipherChar apply; the result must parse as an integer.
      String checksum = this.decrypt(checksumText, "", this.catalog.encoding, 0L);

      try {
         this.catalog.checksum = new Integer(checksum).longValue();
      } catch (NumberFormatException e) {
         this.state = this.STATE_INVALID_CHECKSUM;
         return this.state;
      }

      this.catalog.password = "";

      for(--end; data[end] != 0; --end) {
         this.catalog.password = (data[end] > 0 ? (char)data[end] : (char)(256 + data[end])) + this.catalog.password;
      }

      // The password is decoded with the full cipher key; a non-empty result leaves the catalog
      // locked.
      this.catalog.password = this.decrypt(this.catalog.password, this.catalog.cipherKey, this.catalog.encoding, 0L);
      if (this.catalog.password.length() > 0) {
         this.catalog.unlocked = false;
      }

      String optionText = "";

      for(--end; data[end] != 0; --end) {
         // Option bytes are cast straight to char without the 256 adjustment; a missing or
         // non-numeric option becomes 0.
         optionText = (char)data[end] + optionText;
      }

      try {
         this.catalog.catalogOption = new Integer(optionText);
      } catch (NumberFormatException e) {
         this.catalog.catalogOption = 0;
      }

      // The body ends one byte before the zero that precedes the option field.
      int bodyEnd = end - 1;
      this.statusLabel.setText("5%");
      this.catalog.rawData = "";
      char keyChar = 0;
      int keyIndex = 0;
      long sum = 0L;
      int progress = 20;

      for(int position = bodyStart; position <= bodyEnd; ++position) {
         // The key is cycled over the body, one key char per byte, and an empty key leaves keyChar
         // at 0.
         if (this.catalog.cipherKey.length() > 0) {
            keyChar = this.catalog.cipherKey.charAt(keyIndex);
         }

         char encoded = (char)(data[position] > 0 ? data[position] : 256 + data[position]);
         this.catalog.rawData = this.catalog.rawData + encoded;
         char decoded = this.cipherChar(encoded, this.catalog.encoding, keyChar);
         this.catalog.decodedData = this.catalog.decodedData + decoded;
         // The sum of decoded chars is compared with the stored checksum after the loop.
         sum += (long)decoded;
         if (this.catalog.cipherKey.length() > 0) {
            ++keyIndex;
            keyIndex %= this.catalog.cipherKey.length();
         }

         // Progress runs from 5 to 80 percent; for example, with the body at positions 100 to 300,
         // position 200 gives 5 + 7500/200 = 42. A body of a single byte makes the divisor zero
         // and throws ArithmeticException.
         progress = 5 + 75 * (position - bodyStart) / (bodyEnd - bodyStart);
         this.statusLabel.setText(progress + "%");
      }

      // A stored checksum of 0 turns the check off; otherwise a mismatch clears the decoded text
      // and skips parsing.
      if (this.catalog.checksum != 0L && sum != this.catalog.checksum) {
         this.catalog.decodedData = "";
         this.state = this.STATE_CORRUPTED;
      } else {
         this.state = this.STATE_READY;
         this.parseCatalog(this.catalog.decodedData.toString());
      }

      return this.state;
   }

   protected String getStatusMessage() {
      String message = "";
      // STATE_READY and any state not listed here, such as STATE_READING, give an empty message.
      if (this.state == this.STATE_NONE) {
         message = "INITIALIZING...";
      } else if (this.state == this.STATE_INVALID_SIGNATURE) {
         message = "INVALID CATALOG FILE (#SGN)";
      } else if (this.state == this.STATE_INVALID_ENCODING) {
         message = "INVALID CATALOG FILE (#ENCD" + this.catalog.encoding + ")";
      } else if (this.state == this.STATE_INVALID_CHECKSUM) {
         message = "INVALID CATALOG FILE (#CHK)";
      } else if (this.state == this.STATE_CORRUPTED) {
         message = "CATALOG DATA IS CORRUPTED OR HAS BEEN TEMPERED WITH!!";
      } else if (this.state == this.STATE_BAD_PASSWORD) {
         message = "BAD PASSWORD";
      } else if (this.state == this.STATE_OPEN_FAILED) {
         message = "COULD NOT OPEN CATALOG FILE!!";
      } else if (this.state == this.STATE_SECURITY_DENIED) {
         message = "COULD NOT OPEN CATALOG FILE (SECURITY)!!";
      } else if (this.state == this.STATE_TIMEOUT) {
         message = "TIMEOUT OCCURED WHILE READING THE CATALOG FILE!!";
      } else if (this.state == this.STATE_LOADING) {
         message = "AUTHENTICATING!!";
      } else if (this.state == this.STATE_ERROR) {
         message = "ERROR!!";
      } else if (this.state == this.STATE_READY) {
         message = "";
      }

      return message;
   }

   protected void setState(int state) {
      this.state = state;
   }

   protected int getState() {
      return this.state;
   }

   // Moves the value inside [low, high] by the shift, down for even and up for odd shifts, wrapping around.
   private int wrapIndex(int value, int shift, int low, int high) {
      // The shift is reduced modulo the range size; an even distance moves down and an odd one up,
      // wrapping at the ends. For example, value 3 with shift 4 in 1..13 gives 12, and value 12
      // with shift 3 in 1..13 gives 2.
      int distance = shift % (high - low + 1);
      int result;
      if (distance % 2 == 0) {
         if (value - distance < low) {
            result = high - (low + distance - value - 1);
         } else {
            result = value - distance;
         }
      } else if (value + distance > high) {
         result = low + (value + distance - high - 1);
      } else {
         result = value + distance;
      }

      return result;
   }

   /**
    * Decodes text with cipherChar, using one key char per input char and cycling the key, and
    * stores the result in catalog.decodedData as well as returning it. A non-zero expectedSum is
    * checked against the sum of decoded chars; on a mismatch decodedData is cleared, state becomes
    * STATE_CORRUPTED and an empty string is returned. Null text returns null.
    */
   private String decrypt(String text, String key, int encoding, long expectedSum) {
      if (text == null) {
         return null;
      } else {
         int offset = 0;
         int length = text.length();
         char[] keyChars = key.toCharArray();
         char[] textChars = text.toCharArray();
         int keyIndex = 0;
         long sum = 0L;
         String result = "";
         char keyChar = 0;
         if (encoding == 3 || encoding == 5) {
            this.unscramble(text, encoding);
         }

         for(int index = 0; index < length; ++index) {
            if (keyChars.length > 0) {
               keyChar = keyChars[keyIndex];
            }

            char decoded = this.cipherChar(textChars[index], encoding, keyChar);
            result = result + decoded;
            sum += (long)decoded;
            if (keyChars.length > 0) {
               ++keyIndex;
               keyIndex %= keyChars.length;
            }
         }

         if (expectedSum != 0L && sum != expectedSum) {
            this.catalog.decodedData = "";
            this.state = this.STATE_CORRUPTED;
         } else {
            this.catalog.decodedData = result;
         }

         return this.catalog.decodedData;
      }
   }

   // Reverses the part made of whole blocks (5 chars for encoding 3, 10 for encoding 5) and appends the rest.
   private String unscramble(String text, int encoding) {
      // Returns null whenever catalog.rawData is null, whatever the text.
      if (this.catalog.rawData == null) {
         return null;
      } else {
         // Encodings other than 3 and 5 use blocks of one char.
         byte blockSize = 1;
         if (encoding == 3) {
            blockSize = 5;
         } else if (encoding == 5) {
            blockSize = 10;
         }

         int blockCount = text.length() / blockSize;
         String tail = text.substring(blockCount * blockSize);
         text = text.substring(0, blockCount * blockSize);
         String result = "";

         // Blocks are taken from last to first and each is read backwards, which reverses the
         // whole-block part; e.g. "abcdefghijkl" with blocks of 5 gives "jihgfedcba" followed by
         // the tail "kl".
         for(int block = blockCount - 1; block >= 0; --block) {
            String chunk = text.substring(block * blockSize, block * blockSize + blockSize);

            for(int position = blockSize - 1; position >= 0; --position) {
               result = result + chunk.substring(position, position + 1);
            }
         }

         return result + tail;
      }
   }
}
