/*
 * Stores text as bytes from offset, either two big-endian bytes per character (encoding 0) or one
 * byte per character (encoding 1); only the low seven bits of encoding give the width. One-byte
 * characters above 127 pass through Strings.mapChar when widened or turned into a String.
 */
package unnamed;

public final class PackedString
{
	byte[] bytes;
	int offset;
	short length;
	byte encoding;

	/**
	 * Returns the bytes written: characters are copied raw when the widths already agree, or when
	 * a one-byte source goes to a destination that is not two-byte, and otherwise are widened byte
	 * by byte.
	 */
	private static int copyBytes( byte[] src, int fromIndex, byte[] dst, int toIndex, short length, int fromEncoding, int toEncoding )
	{
		int size = toEncoding == 0 ? length << 1 : length;
		if( fromEncoding == toEncoding || ( fromEncoding == 1 && toEncoding != 0 ) )
		{
			System.arraycopy( src, fromIndex, dst, toIndex, size );
		}
		else
		{
			for( int i = fromIndex; i < fromIndex + length; i++ )
			{
				short v = (short)( src[i] & 0xFF );
				if( v > 127 )
				{
					v = (short)Strings.mapChar( v );
				}
				dst[toIndex++] = (byte)( v >> 8 );
				dst[toIndex++] = (byte)v;
			}
		}
		return size;
	}
	
	public PackedString()
	{
	}

	/**
	 * Keeps only the low 8 bits of each char; lengths beyond the short range wrap.
	 */
	public PackedString( String str )
	{
		encoding = 1;
		offset = 0;
		length = (short)str.length();
		bytes = new byte[length];
		for( int i = 0; i < length; i++ )
		{
			bytes[i] = (byte)str.charAt( i );
			str.charAt( i );
		}
	}

	public PackedString( char[] chars, int offset, int length )
	{
		encoding = 0;
		this.offset = 0;
		this.length = (short)length;
		bytes = new byte[length << 1];
		for( int i = 0; i < length; i++ )
		{
			int pos = i << 1;
			bytes[pos] = (byte)( chars[offset + i] >> 8 );
			bytes[pos + 1] = (byte)chars[offset + i];
		}
	}

	/**
	 * i counts characters, not bytes; two-byte values of 0x8000 and up come back negative as a
	 * short.
	 */
	final short charAt( int i )
	{
		if( ( encoding & 0x7f ) == 0 )
		{
			i = offset + ( i << 1 );
			return (short)( ( ( bytes[i] & 0xFF ) << 8 ) | ( bytes[i + 1] & 0xFF ) );
		}
		return (short)( bytes[offset + i] & 0xFF );
	}

	/**
	 * The result keeps this string's width when other matches it or is one-byte, else it is
	 * two-byte. Two-byte "ab" plus one-byte "c" gives length 3 in 6 bytes: the first 4 are copied
	 * raw and c is widened to a zero byte and its own byte.
	 */
	public final PackedString concat( PackedString other )
	{
		PackedString dst = null;
		byte e1 = (byte)( encoding & 0x7f );
		byte e2 = (byte)( other.encoding & 0x7f );

		dst = new PackedString();
		dst.length = (short)( length + other.length );
		dst.offset = 0;
		if( e1 == e2 || e2 == 1 )
		{
			dst.encoding = e1;
		}
		else
		{
			dst.encoding = 0;
		}
		dst.bytes = new byte[( dst.encoding == 0 ? dst.length << 1 : dst.length )];
		int res = copyBytes( bytes, offset, dst.bytes, 0, length, e1, dst.encoding );
		copyBytes( other.bytes, other.offset, dst.bytes, res, other.length, e2, dst.encoding );
		return dst;
	}

	public final String toString()
	{
		StringBuffer sb = new StringBuffer( length );

		for( int i = 0; i < length; i++ )
		{
			short st = charAt( i );
			if( st > 127 && ( encoding & 0x7f ) != 0 )
			{
				st = (short)Strings.mapChar( st );
			}
			sb.append( (char)st );
		}
		return sb.toString();
	}

	public final int length()
	{
		return length;
	}

	public final int getCharWidth()
	{
		return encoding & 0x7f;
	}
	
	public final PackedString concatString( String str )
	{
		return concat( new PackedString( str ) );
	}
}
