/*
 * Reads a catalog file, decodes its tagged records and keeps the album names, descriptions, image
 * paths and captions it finds, reporting progress as a numeric status. load stores the URL and
 * runs readCatalog. readCatalog checks a zero-terminated header against the accepted signatures,
 * then walks the records: most are decrypted with a key built from records 140 and 142 and stored
 * on the EasyAlbum passed in, and record 149 is checksummed and handed to parseCatalog. decrypt,
 * decryptChar and cyclicShift undo a per-character substitution driven by a repeating key.
 * setStatusLabel has to be called before load, and getStatusMessage turns the resulting status
 * into text.
 */
import java.awt.Label;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;

final class CatalogLoader {
	  /**
	   * Result code of the last step: -999 before any load, 30 while reading, 0 after a record 149
	   * passes its checksum, and otherwise the error codes that getStatusMessage lists.
	   */
	  protected int			status;
	  
	  /**
	   * Filled by parseCatalog with one entry per album in file order; null until a record 149 has
	   * been parsed.
	   */
	  protected String[]	albumNames;
	  protected String[]	albumDescriptions;
	  // The following holds the names of the file containing the images
	  protected String[][]	imagePaths;
	  /**
	   * imagePaths[a][k] and imageCaptions[a][k] describe picture k of album a, and each path
	   * starts with "./images/".
	   */
	  protected String[][]	imageCaptions;
	  protected URL			url;

	  Label     statusLabel;

	  /**
	   * Receives every decoded value; its header, key and encoding method also feed back into
	   * decoding later records.
	   */
	  final private EasyAlbum catalog;
	  
	  protected CatalogLoader(EasyAlbum catalog) {
		  this.catalog = catalog;
		  
		  // -999 gives the INITIALIZING message until load runs.
		  status = -999;
	  }

	  // Check the status of the loader
	  protected final boolean hasStatus(int stt) {
		if (status == stt) {
		  return(true);
		}
		else {
		  return(false);
		}
	  }

	  protected final void setStatusLabel(Label l) {
		statusLabel = l;
	  }

	  // Get the message for the current status
	  protected final String getStatusMessage() {
		// Codes without a case, such as 30 while reading, yield the empty string, as does 0 for
		// success.
		String str = "";

		if (status == -999) {
		  str = "INITIALIZING..."; 
		}
		else if (status == 11) {
		  str = "INVALID CATALOG FILE (#SGN)"; 
		}
		else if (status == 12) {
		  // Shows the method stored from record 141, even when the rejected value came from record
		  // 146.
		  str = "INVALID CATALOG FILE (#ENCD" + catalog.getEncodingMethod() + ")"; 
		}
		else if (status == 13) {
		  str = "INVALID CATALOG FILE (#CHK)"; 
		}
		else if (status == 21) {
		  str = "CATALOG DATA IS CORRUPTED OR HAS BEEN TEMPERED WITH!!"; 
		}
		else if (status == 22) {
		  str = "BAD PASSWORD"; 
		}
		else if (status == 31) {
		  str = "COULD NOT FIND CATALOG FILE!!"; 
		}
		else if (status == 32) {
		  str = "COULD NOT OPEN CATALOG FILE (SECURITY)!!"; 
		}
		else if (status == 101) {
		  str = "TIMEOUT OCCURED WHILE READING THE CATALOG FILE!!"; 
		}
		else if (status == 1) {
		  str = "AUTHENTICATING!!"; 
		}
		else if (status == 99) {
		  str = "ERROR!!"; 
		}
		else if (status == 0) {
		  str = "";
		}

		return(str);
	  }

	// Load the catalog
	protected final int load(URL url_, String signatures) {
		// readCatalog reads the URL from this field, and load returns the same code it leaves in
		// status.
		url = url_;
 
		return(readCatalog(signatures));
	}

	// Read the catalog file at the value of 'url'
	private int readCatalog(String signatures) {
		URL url_ = url;
	    long tot = 0;
	    DataInputStream is = null;

	    String encdStr = "", albs = "", prefix = "";
	    int encdMethod = 0;

	    // 30 has no message, and it stays the result when the file holds no record 149.
	    status = 30;
	    // The catalog stays unlocked unless a non-empty record 144 password turns up.
	    catalog.unlocked = true;

	    // setStatusLabel must have been called before load, since statusLabel is used here without
	    // a null check.
	    statusLabel.setText("0%");

	    try
	    {
			// file URLs are opened from disk; any other protocol goes through the URL connection.
			if (url_.getProtocol().equals("file"))
			{
		    	// If opening url.getFile() fails, the path is rebuilt from the URL text:
		    	// "file:/C|/albums/catalog.dat" loses its first six characters and becomes
		    	// C:\albums\catalog.dat. An exception from that retry goes on to the outer
		    	// handlers.
		    	try
		    	{
					is = new DataInputStream(new FileInputStream(url_.getFile()));
		    	}
		    	catch(IOException ioe)
		    	{
		    		// If windows file like file://localhost/dir|subdir/filename...
		    		is = new DataInputStream(new FileInputStream(url_.toString().substring(6).replace('/', '\\').replace('|', ':')));
		    	}
		    	catch(SecurityException se)
		    	{
		    		// If windows file like file://localhost/dir|subdir/filename...
		    		is = new DataInputStream(new FileInputStream(url_.toString().substring(6).replace('/', '\\').replace('|', ':')));
		    	}
			}
			else
			{
				is = new DataInputStream(url_.openConnection().getInputStream());
			}
		}
	    catch(IOException ioe2)
		{
			ioe2.printStackTrace();
			// A missing or unreadable file gives 31 and keeps the exception text for the help
			// panel.
			status = 31;
			catalog.setErrorText(ioe2.toString());
			return(status);
		}
	    catch(SecurityException se2)
		{
			se2.printStackTrace();
			// A security refusal gives 32 with no error text.
			status = 32;
			return(status);
		}

	    // The header is rebuilt from scratch, one character per byte, up to its zero terminator or
	    // the end of the stream.
	    catalog.setHeader("");

		// Start reading from this url.
		boolean atEnd = false;
	    byte rawByte = 0;

		try 
		{
			rawByte = is.readByte();
		}
		catch(EOFException eof1)
		{
			atEnd = true;
		}
		catch(IOException ioe3)
		{
			atEnd = true;
		}
		while(!atEnd && rawByte != 0)
		{
			catalog.appendHeader(String.valueOf((char)rawByte));
			try
			{
				rawByte = is.readByte();
			}
			catch(EOFException eof2)
			{
				atEnd = true;
			}
			catch(IOException ioe4)
			{
				atEnd = true;
			}
		}

		// Check header
		if (signatures.indexOf(catalog.getSignature()) == -1)
		{
			// The header only has to occur somewhere inside signatures, so with "EASYALBUM" the
			// header "ALBUM" also passes. Otherwise the stream is closed and 11 returned.
			status = 11;

			try
			{
				is.close();
			}
			catch(IOException ioe5)
			{
			}
			return(status);
		}

		// Each record is one tag byte, one byte that is skipped, then data bytes up to a zero; a
		// record whose first data byte is zero has empty data.
		while(!atEnd)
		{
			try
			{
				rawByte = is.readByte();
			}
			catch(EOFException eof3)
			{
				atEnd = true;
			}
			catch(IOException ioe6)
			{
				atEnd = true;
			}
			// Bytes are signed; map the tag to 0..255
			int t = (rawByte >= 0) ? (int)rawByte : 256 + rawByte;
				
			// This read discards the byte after the tag; the read below gets the first data byte.
			try
			{
				rawByte = is.readByte();
			}
			catch(EOFException eof4)
			{
				atEnd = true;
			}
			catch(IOException ioe7)
			{
				atEnd = true;
			}

			try
			{
				rawByte = is.readByte();
			}
			catch(EOFException eof5)
			{
				atEnd = true;
			}
			catch(IOException ioe8)
			{
				atEnd = true;
			}

			String data_ = "";
			// Read the zero-terminated data of the record, except for
			// tags 149 and 159 which are read below
			if (rawByte != 0 && t != 149 && t != 159)
			{
				// The data bytes of every record except 149 and 159 add to tot, the running sum
				// that record 159 checks; the bytes 65 and 66 add 131.
				long local_sum = 0;

				while(!atEnd && rawByte != 0)
				{
					// Bytes above 127 are negative in Java, so 256 is added: the byte -56 gives
					// char 200.
					char c = (char)((rawByte >= 0) ? (int)rawByte : 256 + rawByte);
					local_sum += c;
					data_ = data_ + c;

					try
					{
						rawByte = is.readByte();
					}
					catch(EOFException eof6)
					{
						atEnd = true;
					}
					catch(IOException ioe9)
					{
						atEnd = true;
					}
				}
				tot += local_sum;
			}

			// Records 140 and 142 each rebuild the key as prefix, header and 140's text, so
			// records read before both of them are decoded with a shorter key.
			if (t == 140)
			{
				albs = data_;
				catalog.setCombinedKey(prefix + catalog.getSignature() + albs);
			}
			else if (t == 141)
			{
				try
				{
					// Record 141 sets the method for all later records. Only 0, 1, 2 and 4 pass;
					// anything else, or a non-number, closes the stream with 12.
					catalog.setEncodingMethod(new Integer(data_).intValue());
					if (catalog.getEncodingMethod() < 0 || catalog.getEncodingMethod() > 4 || catalog.getEncodingMethod() == 3 || catalog.getEncodingMethod() == 5)
					{
						status = 12;
						try
						{
							is.close();
						}
						catch(IOException ioe10)
						{
						}
						return(status);
					}
				}
				catch(NumberFormatException nfe)
				{
					status = 12;
					try
					{
						is.close();
					}
					catch(IOException ioe11)
					{
					}
					return(status);
				}
			}
			else if (t == 142)
			{
				prefix = data_;
				catalog.setCombinedKey(prefix + catalog.getSignature() + albs);
			}
			else if (t == 143)
			{
				// Number of entries
				try
				{
					new Integer(decrypt(data_, catalog.getEncodingKey(), catalog.getEncodingMethod(), 0L)).intValue();
				}
				catch(NumberFormatException nfe2)
				{
				}
			}
			else if (t == 144) // Password
			{
				catalog.setPassword(decrypt(data_, catalog.getEncodingKey(), catalog.getEncodingMethod(), 0L));
				if (catalog.getPassword().length() > 0)
				{
					// A non-empty password locks the catalog, and EasyAlbum then asks for it
					// before showing albums.
					catalog.unlocked = false;
				}
			}
			else if (t == 145)
			{
				// Records 145 and 167 to 170 are kept as decoded text and not interpreted here.
				catalog.setRecord145(decrypt(data_, catalog.getEncodingKey(), catalog.getEncodingMethod(), 0L));
			}
			else if (t == 169)
			{
				catalog.setRecord169(decrypt(data_, catalog.getEncodingKey(), catalog.getEncodingMethod(), 0L));
			}
			else if (t == 167)
			{
				catalog.setRecord167(decrypt(data_, catalog.getEncodingKey(), catalog.getEncodingMethod(), 0L));
			}
			else if (t == 168)
			{
				catalog.setRecord168(decrypt(data_, catalog.getEncodingKey(), catalog.getEncodingMethod(), 0L));
			}
			else if (t == 170)
			{
				catalog.setRecord170(decrypt(data_, catalog.getEncodingKey(), catalog.getEncodingMethod(), 0L));
			}
			// Integer settings are stored one less than written; a bad number
			// leaves the default
			else if (t == 171)
			{
				try
				{
					// The decoded text "3" stores 2 and "0" stores -1, as the range isn't checked.
					catalog.record171 = new Integer(decrypt(data_,catalog.getEncodingKey(),catalog.getEncodingMethod(),0L)).intValue() - 1;
				}
				catch(NumberFormatException nfe2)
				{
					// On a non-number, records 151, 152, 157 and 158 fall back to 1, 155 to 2 and
					// 156 to 3, and the others to 0.
					catalog.record171 = 0;
				}
			}
			else if (t == 150)
			{
				try
				{
					catalog.record150 = new Integer(decrypt(data_,catalog.getEncodingKey(),catalog.getEncodingMethod(),0L)).intValue() - 1;
				}
				catch(NumberFormatException nfe2)
				{
					catalog.record150 = 0;
				}
			}
			else if (t == 151)
			{
				try
				{
					catalog.record151 = new Integer(decrypt(data_,catalog.getEncodingKey(),catalog.getEncodingMethod(),0L)).intValue() - 1;
				}
				catch(NumberFormatException nfe2)
				{
					catalog.record151 = 1;
				}
			}
			else if (t == 152)
			{
				try
				{
					catalog.record152 = new Integer(decrypt(data_,catalog.getEncodingKey(),catalog.getEncodingMethod(),0L)).intValue() - 1;
				}
				catch(NumberFormatException nfe2)
				{
					catalog.record152 = 1;
				}
			}
			else if (t == 153)
			{
				try
				{
					catalog.record153 = new Integer(decrypt(data_,catalog.getEncodingKey(),catalog.getEncodingMethod(),0L)).intValue() - 1;
				}
				catch(NumberFormatException nfe2)
				{
					catalog.record153 = 0;
				}
			}
			else if (t == 154)
			{
				try
				{
					catalog.record154 = new Integer(decrypt(data_,catalog.getEncodingKey(),catalog.getEncodingMethod(),0L)).intValue() - 1;
				}
				catch(NumberFormatException nfe2)
				{
					catalog.record154 = 0;
				}
			}
			else if (t == 162)
			{
				try
				{
					catalog.record162 = new Integer(decrypt(data_,catalog.getEncodingKey(),catalog.getEncodingMethod(),0L)).intValue() - 1;
				}
				catch(NumberFormatException nfe2)
				{
					catalog.record162 = 0;
				}
			}
			else if (t == 176)
			{
				try
				{
					catalog.record176 = new Integer(decrypt(data_,catalog.getEncodingKey(),catalog.getEncodingMethod(),0L)).intValue() - 1;
				}
				catch(NumberFormatException nfe2)
				{
					catalog.record176 = 0;
				}
			}
			else if (t == 163)
			{
				try
				{
					catalog.record163 = new Integer(decrypt(data_,catalog.getEncodingKey(),catalog.getEncodingMethod(),0L)).intValue() - 1;
				}
				catch(NumberFormatException nfe2)
				{
					catalog.record163 = 0;
				}
			}
			else if (t == 175)
			{
				try
				{
					catalog.record175 = new Integer(decrypt(data_,catalog.getEncodingKey(),catalog.getEncodingMethod(),0L)).intValue() - 1;
				}
				catch(NumberFormatException nfe2)
				{
					catalog.record175 = 0;
				}
			}
			else if (t == 164)
			{
				try
				{
					catalog.record164 = new Integer(decrypt(data_,catalog.getEncodingKey(),catalog.getEncodingMethod(),0L)).intValue() - 1;
				}
				catch(NumberFormatException nfe2)
				{
					catalog.record164 = 0;
				}
			}
			else if (t == 165)
			{
				try
				{
					catalog.record165 = new Integer(decrypt(data_,catalog.getEncodingKey(),catalog.getEncodingMethod(),0L)).intValue() - 1;
				}
				catch(NumberFormatException nfe2)
				{
					catalog.record165 = 0;
				}
			}
			else if (t == 166)
			{
				try
				{
					catalog.record166 = new Integer(decrypt(data_,catalog.getEncodingKey(),catalog.getEncodingMethod(),0L)).intValue() - 1;
				}
				catch(NumberFormatException nfe2)
				{
					catalog.record166 = 0;
				}
			}
			else if (t == 172)
			{
				try
				{
					catalog.record172 = new Integer(decrypt(data_,catalog.getEncodingKey(),catalog.getEncodingMethod(),0L)).intValue() - 1;
				}
				catch(NumberFormatException nfe2)
				{
					catalog.record172 = 0;
				}
			}
			else if (t == 173)
			{
				try
				{
					catalog.record173 = new Integer(decrypt(data_,catalog.getEncodingKey(),catalog.getEncodingMethod(),0L)).intValue() - 1;
				}
				catch(NumberFormatException nfe2)
				{
					catalog.record173 = 0;
				}
			}
			else if (t == 174)
			{
				try
				{
					catalog.record174 = new Integer(decrypt(data_,catalog.getEncodingKey(),catalog.getEncodingMethod(),0L)).intValue() - 1;
				}
				catch(NumberFormatException nfe2)
				{
					catalog.record174 = 0;
				}
			}
			else if (t == 155)
			{
				try
				{
					catalog.record155 = new Integer(decrypt(data_,catalog.getEncodingKey(),catalog.getEncodingMethod(),0L)).intValue() - 1;
				}
				catch(NumberFormatException nfe2)
				{
					catalog.record155 = 2;
				}
			}
			else if (t == 156)
			{
				try
				{
					catalog.record156 = new Integer(decrypt(data_, catalog.getEncodingKey(), catalog.getEncodingMethod(), 0L)).intValue() - 1;
				}
				catch(NumberFormatException nfe2)
				{
					catalog.record156 = 3;
				}
			}
			else if (t == 157)
			{
				try
				{
					catalog.record157 = new Integer(decrypt(data_, catalog.getEncodingKey(), catalog.getEncodingMethod(), 0L)).intValue() - 1;
				}
				catch(NumberFormatException nfe2)
				{
					catalog.record157 = 1;
				}
			}
			else if (t == 158)
			{
				try
				{
					catalog.record158 = new Integer(decrypt(data_, catalog.getEncodingKey(), catalog.getEncodingMethod(), 0L)).intValue() - 1;
				}
				catch(NumberFormatException nfe2)
				{
					catalog.record158 = 1;
				}
			}
			else if (t == 146) // Encoding method of the catalog data
			{
				try
				{
					// Sets the method for the catalog data and for record 159, separate from
					// 141's; the same four values are accepted.
					encdMethod = new Integer(decrypt(data_, catalog.getEncodingKey(), catalog.getEncodingMethod(), 0L)).intValue();
					if (encdMethod < 0 || encdMethod > 4 || encdMethod == 3 || encdMethod == 5)
					{
						status = 12;
						try
						{
							is.close();
						}
						catch(IOException ioe12)
						{
						}
						return(status);
					}
				}
				catch(NumberFormatException nfe2)
				{
					status = 12;
					try
					{
						is.close();
					}
					catch(IOException ioe12)
					{
					}
					return(status);
				}
			}
			else if (t == 147) // Encoding key of the catalog data
			{
				// Decoded with the record key. parseCatalog and record 159 then use it as their
				// own key, so 147 has to come before them.
				encdStr = decrypt(data_, catalog.getEncodingKey(), catalog.getEncodingMethod(), 0L);
			}
			else if (t == 148) // Checksum of the catalog data
			{
				String tmpStr = decrypt(data_, catalog.getEncodingKey(), catalog.getEncodingMethod(), 0L);

				try
				{
					// Parsed as an Integer, so the sum must fit in int range; a text that isn't a
					// number closes the stream with 13, and a stored 0 tells record 149 to skip
					// its check.
					catalog.setChecksum(new Integer(tmpStr).longValue());
				}
				catch(NumberFormatException nfe2)
				{
					status = 13;
					try
					{
						is.close();
					}
					catch(IOException ioe12)
					{
					}
					return(status);
				}
			}
			else if (t == 159) // Checksum of the records read so far
			{
				String tmpStr = "";

				// Read raw and without adding to tot, so the sum it checks excludes this record
				// itself.
				while(!atEnd && rawByte != 0)
				{
					tmpStr = tmpStr + (char)((rawByte >= 0) ? (int)rawByte : 256 + rawByte);

					try
					{
						rawByte = is.readByte();
					}
					catch(EOFException eof7)
					{
						atEnd = true;
					}
					catch(IOException ioe12)
					{
						atEnd = true;
					}
				}
				// Decoded with the catalog-data key and method from records 147 and 146, not with
				// the record key.
				tmpStr = decrypt(tmpStr, encdStr, encdMethod, 0L);

				long chk_ = 0;

				try
				{
					chk_ = new Long(tmpStr).longValue();
				}
				catch(NumberFormatException nfe2)
				{
					// A non-number counts as 0, which only matches when tot is 0.
					chk_ = 0;
				}
				// tot covers only the records read so far, so records after this one are outside
				// the check.
				if (tot != chk_)
				{
					status = 13;
					try
					{
						is.close();
					}
					catch(IOException ioe12)
					{
					}
					return(status);
				}
			}
			else if (t == 149) // Catalog data
			{
				long tmpChk = 0;
				String tmpStr = "";

				// The bytes are summed as unsigned values, as in the generic loop, but kept out of
				// tot.
				while(!atEnd && rawByte != 0)
				{
					char c = (char)((rawByte >= 0) ? (int)rawByte : 256 + rawByte);
					tmpChk += c;
					tmpStr = tmpStr + c;

					try
					{
						rawByte = is.readByte();
					}
					catch(EOFException eof8)
					{
						atEnd = true;
					}
					catch(IOException ioe12)
					{
						atEnd = true;
					}
				}
				// A stored checksum of 0 skips the comparison.
				if (catalog.getChecksum() != 0 && tmpChk != catalog.getChecksum())
				{
					catalog.setDecoded("");
					// Reading goes on after a mismatch, and a later record 149 would set the
					// status again.
					status = 21;
				}
				else
				{
					// This is the only place status becomes 0.
					status = 0;
					parseCatalog(tmpStr, encdStr, encdMethod);
				}
			}
		}

		try
		{
			is.close();
		}
		catch(IOException ioex)
		{
		}

		// The loop ends only at the end of the stream, unless one of the early returns was taken.
		return(status);
	} // readCatalog

	/**
	 * Splits the decoded catalog text. Sections ending in "\n~~~" are albums, each holding a name
	 * line, a description, a "\n~~" separator and image entries ending in "\n~". Each image
	 * entry's first line is an encoded file name and the rest is the caption. Substring failures
	 * inside try blocks are caught and leave that entry as it was.
	 */
	private boolean parseCatalog(String cat, String encdKey, int encdMethod)
	{
		String tmpStr = cat, tmpData = "";
		int cnt = 0, i = 0, beg = 0;

		String data = "";

		// Counts the markers to size the arrays; since the marker starts with a newline, matches
		// can't overlap.
		for (; (i = tmpStr.indexOf("\n~~~", i)) >= 0; i++)
		{
			cnt++;
		}
		albumNames = new String[cnt];
		albumDescriptions = new String[cnt];
		String[][] imageNames = new String[cnt][];
		String[][] imageDescrs = new String[cnt][];

		for (int ii = 0; ii < cnt; ii++)
		{
			// Always searched from the start, since the album already read is cut off at each
			// pass.
			i = tmpStr.indexOf("\n~~~");
			try
			{
				// beg stays 0, and i - 1 also leaves out the character before the marker's
				// newline.
				data = tmpStr.substring(beg, i - 1);
			}
			catch(StringIndexOutOfBoundsException sioobe)
			{
			}
			try
			{
				// Skips the four marker characters and the two after them.
				tmpStr = tmpStr.substring(i + 6);
			}
			catch(StringIndexOutOfBoundsException sioobe1)
			{
			}
			i = data.indexOf("\n~~");
			tmpData = data.substring(beg, i - 1);
			try
			{
				// Skips "\n~~" and two more characters, five in all.
				data = data.substring(i + 5);
			}
			catch(StringIndexOutOfBoundsException sioobe3)
			{
			}
			i = tmpData.indexOf("\n");
			try
			{
				// The name ends one character before the first newline, and the description is all
				// that follows it.
				albumNames[ii] = tmpData.substring(beg, i - 1);
			}
			catch(StringIndexOutOfBoundsException sioobe2)
			{
			}
			try
			{
				albumDescriptions[ii] = tmpData.substring(i + 1);
			}
			catch(StringIndexOutOfBoundsException sioobe4)
			{
			}

			// Now collect the names of the image files & descriptions
			int count = 0;

			// Counted after the album's header has been cut off, so each "\n~" left marks the end
			// of one image entry.
			for (int ii2 = beg; (ii2 = data.indexOf("\n~", ii2)) >= 0; ii2++)
			{
				count++;
			}
			imageNames[ii] = new String[count];
			imageDescrs[ii] = new String[count];

			for (int ii2 = 0; ii2 < count; ii2++)
			{
				i = data.indexOf("\n~");
				try
				{
					tmpData = data.substring(beg, i - 1);
				}
				catch(StringIndexOutOfBoundsException sioobe5)
				{
				}
				try
				{
					// Four characters: the two-character marker and the two after it.
					data = data.substring(i + 4);
				}
				catch(StringIndexOutOfBoundsException sioobe7)
				{
				}
				i = tmpData.indexOf("\n");
				try
				{
					// Only file names are decoded, with the catalog-data key and method; captions
					// are kept as read.
					imageNames[ii][ii2] = "./images/" + decrypt(tmpData.substring(beg, i - 1), encdKey, encdMethod, 0L);
				}
				catch(StringIndexOutOfBoundsException sioobe6)
				{
				}
				try
				{
					imageDescrs[ii][ii2] = tmpData.substring(i + 1);
				}
				catch(StringIndexOutOfBoundsException sioob)
				{
				}
			}
		}

		// Assigned only after all albums are built.
		imagePaths = imageNames;
		imageCaptions = imageDescrs;

		return(true);
	} // parseCatalog

	/**
	 * Decodes str one character at a time, pairing character i with key character i modulo the key
	 * length; with key "ab" the third character uses 'a' again. An empty key leaves localEncdChar
	 * at 0, which decryptChar treats as no shift. The result also becomes the catalog's decoded
	 * value. A non-zero chk that differs from the sum of the decoded characters clears it and sets
	 * 21, but every call in this class passes 0.
	 */
	private String decrypt(String str, String encdKey, int mode, long chk)
	{
		if (str == null)
		{
			return(null);
		}
		int chrCnt = str.length();
		char[] encdKeyB = encdKey.toCharArray();
		char[] encdStrB = str.toCharArray();
		int encdKeyLn = 0;
		long sum = 0;
		String tmpStr = "";
		char localEncdChar = 0;

        // For mode 3 and 5 only!
        if ((mode == 3) || (mode == 5))
		{
			str = reverseBlocks(str, mode);
		}

		for (int i = 0; i < chrCnt; i++)
		{
			if (encdKeyB.length > 0)
			{
				localEncdChar = encdKeyB[encdKeyLn];
			}
			char c = decryptChar(encdStrB[i], mode, localEncdChar);

			tmpStr = tmpStr + c;
			sum += c;
			if (encdKeyB.length > 0)
			{
				encdKeyLn++;
				encdKeyLn = encdKeyLn % encdKeyB.length;
			}
		}
		if (chk != 0 && sum != chk)
		{
			catalog.setDecoded("");
			status = 21;
		}
		else
		{
			catalog.setDecoded(tmpStr);
		}

		return(catalog.getDecoded());
	} // decrypt

	// Reverse the characters of each block of 5 (mode 3) or 10 (mode 5)
	// characters; a trailing partial block is kept as it is
	private String reverseBlocks(String str, int mode)
	{
		if (catalog.getErrorText() == null)
		{
			return(null);
		}

		// Blocks are walked from last to first and each is reversed, so the whole-block part is
		// reversed as one piece: mode 3 turns "abcdefghijkl" into "jihgfedcba" followed by "kl".
		int sFrom = 1;

		if (mode == 3)
		{
			sFrom = 5;
		}
		else if (mode == 5)
		{
			sFrom = 10;
		}

		int str_len = str.length();

		// number of whole blocks
		int bloks = str_len / sFrom;

		// get last partial block [even if bloks is zero]
		String extra = str.substring(sFrom * bloks);

		String str2 = str.substring(0, sFrom * bloks);
		String tmpStr = "";

		// work backing over the blocks.
		for (int i = bloks - 1; i >= 0; i--)
		{
			String shortblok = str2.substring(i * sFrom, i * sFrom + sFrom);

			// work backing over the chars in the block
			for (int k = sFrom - 1; k >= 0; k--)
			{
				tmpStr = tmpStr + shortblok.substring(k, k + 1);
			}
		}

		// get the extra back on at the end...
		tmpStr = tmpStr + extra;

		return(tmpStr);
	} // reverseBlocks

	/**
	 * After an optional cyclic shift by the key character, mode 1 swaps the ranges 1..127 and
	 * 129..255. Modes 2 and 3 keep 1..13 in place and swap 14..134 with 135..255, and modes 4 and
	 * 5 keep 1..12 and rotate three ranges of 81 values. Mode 0 returns the character unchanged.
	 * In mode 1, c 65 with key character 3 shifts to 68 and maps to 196.
	 */
	private char decryptChar(char c_, int mode, char encdChar)
	{
		char c = c_;
		char encd = encdChar;

		if (mode == 1)
		{
			if (c >= 1 && c <= 127)
			{
				// Value between 1..127
				if (encd > 0)
				{
					c = (char)cyclicShift(c, encd, 1, 127);
				}
				c += 128; // Map it to 129..255
			}
			else if (c >= 129 && c <= 255)
			{
				if (encd > 0)
				{
					c = (char)cyclicShift(c, encd, 129, 255);
				}
				c -= 128; // Map it to 1..127
			}
		}
		else if (mode == 2 || mode == 3)
		{
			if (c >= 1 && c <= 13)
			{
				// Value between 1..13
				if (encd > 0)
				{
					c = (char)cyclicShift(c, encd, 1, 13);
				}
			}
			else if (c >= 14 && c <= 134)
			{
				if (encd > 0)
				{
					c = (char)cyclicShift(c, encd, 14, 134);
				}
				c += 121; // Map it to 135..255
			}
			else
			{ // >= 135 && <= 255
				if (encd > 0)
				{
					c = (char)cyclicShift(c, encd, 135, 255);
				}
				c -= 121; // Map it to 14..134
			}
		}
		else if (mode == 4 || mode == 5)
		{
			if (c >= 1 && c <= 12)
			{
				// Value between 1..12
				if (encd > 0)
				{
					c = (char)cyclicShift(c, encd, 1, 12);
				}
			}
			else if (c >= 13 && c <= 93)
			{
				if (encd > 0)
				{
					c = (char)cyclicShift(c, encd, 13, 93);
				}
				c += 162; // Map it to 175..255
			}
			else if (c >= 94 && c <= 174)
			{
				if (encd > 0)
				{
					c = (char)cyclicShift(c, encd, 94, 174);
				}
				c -= 81; // Map it to 13..93
			}
			else
			{
				if (encd > 0)
				{
					c = (char)cyclicShift(c, encd, 175, 255);
				}
				c -= 81; // Map it to 94..174
			}
		}
		return(c);
	} // decryptChar

	// Shift c within [charMin, charMax] with wrap-around: down for an even
	// shift, up for an odd one.
	private static int cyclicShift(int c, int encd, int charMin, int charMax)
	{
		// modEncd is below the range size, so one wrap is always enough.
		int modEncd = (encd % (charMax - charMin + 1));

		// In 1..13, c 2 with encd 4 moves down to 11 (1, 13, 12, 11), and c 12 with encd 3 moves
		// up to 2 (13, 1, 2).
		int shift = (modEncd % 2 == 0) ? ((((c - modEncd) < charMin) ? (charMax - ((charMin + modEncd - c) - 1)) : (c - modEncd))) : (((((c + modEncd) > charMax) ? (charMin + (c + modEncd - charMax) - 1) : (c + modEncd))));
		return(shift);
	}
} // Catalog
