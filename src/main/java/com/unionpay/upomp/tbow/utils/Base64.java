/*
 * Converts between bytes and standard BASE64 text. encode packs each three input bytes into a
 * 24-bit int and emits four 6-bit indexes into alphabet. A trailing one or two bytes become two or
 * three characters padded with "==" or "=". decode runs decodeInto against an in-memory stream,
 * reading four characters per group and mapping each through decodeChar. Decoding stops at the
 * first group that holds padding.
 */
package com.unionpay.upomp.tbow.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/*
 *  Simple BASE64 codec. Encoded output gets a space after every
 *  15 groups of four characters; decoding skips whitespace between groups.
 */
public class Base64 {

	public static byte[] decode( String b64s ) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		try {
			decodeInto( b64s, os );
		} catch ( IOException e ) {
			// The destination is a ByteArrayOutputStream, whose writes do not throw IOException.
			// Decoding errors surface as the RuntimeException thrown by decodeChar instead.
			throw new RuntimeException( ); // this can't really happen
		}
		
		byte[] ret = os.toByteArray();
		try {
			os.close();
		} catch (IOException e) {
			System.err.println( "Error while decoding BASE64: " + e.toString() );
		}
		return ret;
	}
	public static String encode( byte[] binaryData ) {
		int	lengthDataBytes = binaryData.length;
		// Capacity is 1.5 times the input, above the 4/3 growth plus spaces, so the buffer
		// normally never grows. For example, 30 bytes gives capacity 45 and 40 output characters.
		StringBuffer buffer = new StringBuffer( (binaryData.length*3) / 2 );

		// out of range check must be at least three from the end.
		int	endPos = lengthDataBytes - 3;
		int bytePos = 0;
		int linePos = 0;

		// For 5 bytes, endPos is 2: one group covers bytes 0-2, then bytePos 3 equals length-2 and
		// the two-byte tail runs. For empty input, endPos is -3, nothing matches, and "" is
		// returned.
		while ( bytePos <= endPos ) {
			// cache the data values
			int currentWorkingInt = ( (int) (binaryData[bytePos+0] & 0xFF) << 16 ) 
										| ( (int) (binaryData[bytePos+1] & 0xFF) << 8 ) 
										| ( (int) (binaryData[bytePos+2] & 0xFF) );

			// Shifts of 18, 12, 6 and 0 with mask 0x3F take the 6-bit groups from high to low. For
			// example, bytes 00 00 01 form int 1, which gives indexes 0,0,0,1, so "AAAB".
			buffer.append( alphabet[ (currentWorkingInt >> 18) & 0x03F ] );
			buffer.append( alphabet[ (currentWorkingInt >> 12) & 0x03F ] );
			buffer.append( alphabet[ (currentWorkingInt >>  6) & 0x03F ] );
			buffer.append( alphabet[  currentWorkingInt        & 0x03F ] );

			bytePos += 3;
			linePos++;
			// If the input length is a multiple of 45 bytes, the output ends with a space, since
			// the 15th group triggers it just before the loop exits.
			if ( linePos >= 15 ) {
				buffer.append( " " );
				linePos = 0;
			}
		}

		// Two bytes give 16 bits, so the third character uses their last 4 bits padded with zeros,
		// and one "=" fills the group.
		if ( bytePos == lengthDataBytes - 2 ) {
			// handle two bytes from end
			int currentWorkingInt = ( (int) (binaryData[bytePos+0] & 0xFF) << 16 ) 
										| ( (int) (binaryData[bytePos+1] & 0xFF) << 8 );

			buffer.append( alphabet[ (currentWorkingInt >> 18) & 0x03F ] );
			buffer.append( alphabet[ (currentWorkingInt >> 12) & 0x03F ] );
			buffer.append( alphabet[ (currentWorkingInt >>  6) & 0x03F ] );
			buffer.append( "=" ); 
		} else
		if ( bytePos == lengthDataBytes - 1 ) {
			// handle one byte from end
			int currentWorkingInt = ( (int) (binaryData[bytePos+0] & 0xFF) << 16 );
			// One byte needs only two characters, with the second carrying its low 2 bits followed
			// by zeros, so "==" completes the group.
			buffer.append( alphabet[ (currentWorkingInt >> 18) & 0x03F ] );
			buffer.append( alphabet[ (currentWorkingInt >> 12) & 0x03F ] );
			buffer.append( "==" );
		}

		return buffer.toString();
	}

	
	private static final char[] alphabet = new char[] {
			'A', 'B', 'C', 'D', 'E', 'F', 'G',
			'H', 'I', 'J', 'K', 'L', 'M', 'N',
			'O', 'P', 'Q', 'R', 'S', 'T', 'U',
			'V', 'W', 'X', 'Y', 'Z', 'a', 'b',
			'c', 'd', 'e', 'f', 'g', 'h', 'i',
			'j', 'k', 'l', 'm', 'n', 'o', 'p',
			'q', 'r', 's', 't', 'u', 'v', 'w', 
			'x', 'y', 'z', '0', '1', '2', '3',
			'4', '5', '6', '7', '8', '9', '+',
			'/' };
	/**
	 * '=' maps to 0 so padded groups still sum to a value. decodeInto then stops before writing
	 * the bytes the padding stands in for.
	 */
	private static int decodeChar( char b64c ) {
		int ret = 0;

		if ( ( b64c >= 'A' ) && ( b64c <= 'Z' ) ) {
			ret = b64c - 'A';
		} else
		if ( ( b64c >= 'a' ) && ( b64c <= 'z' ) ) {
			ret = ( 26 + b64c - 'a' );
		} else
		if ( ( b64c >= '0' ) && ( b64c <= '9' ) ) {
			ret = ( 26 + 26 + b64c - '0' );
		} else {
			switch ( b64c ) {
				case '=' : ret = 0; break;
				case '+' : ret = 62; break;
				case '/' : ret = 63; break;
				default:
					throw new RuntimeException( "unexpected code: "+b64c );
			}
		}
		return ret;
	}
	private static void decodeInto( String data, OutputStream dest ) throws IOException {

		int tempPos = 0;
		int lengthData = data.length( );

		int tripletValue;
		// Any character at or below space, including control characters, counts as whitespace, but
		// only between groups, never inside one.
		while ( ( tempPos < lengthData ) && ( data.charAt( tempPos ) <= ' ' ) )
			tempPos++;            // skip any whitespace

		while ( tempPos < lengthData ) {
			// Four characters are read without a bounds check. Input whose non-whitespace length
			// is not a multiple of four makes charAt throw StringIndexOutOfBoundsException.
			tripletValue = (decodeChar( data.charAt( tempPos + 0 ) ) << 18)
					+ ( decodeChar( data.charAt( tempPos + 1 ) ) << 12);

			tripletValue += (decodeChar( data.charAt( tempPos + 2 ) ) << 6);
			tripletValue += decodeChar( data.charAt( tempPos + 3 ) );

			dest.write( ( ( tripletValue >> 16 ) & 0x000000FF ) );
			// A group such as "QQ==" yields 16<<18, so only the top byte 0x40 is written. The
			// break ends decoding even if more text follows.
			if ( data.charAt( tempPos + 2 ) == '=' )
				break;
			dest.write( ( ( tripletValue >>  8 ) & 0x000000FF ) );
			if ( data.charAt( tempPos + 3 ) == '=' )
				break;
			dest.write( ( ( tripletValue       ) & 0x000000FF ) );

			tempPos += 4;
			
			while ( ( tempPos < lengthData ) && ( data.charAt( tempPos ) <= ' ' ) ) 
				tempPos++;   // skip any whitespace
		} 

	}
}
