package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Serves the packed resources of /res.pak, where each entry is its length
 * (an int) and its bytes: 0-2 the font sheets (PNG), 3-5 their metrics,
 * 6 the sine table, 7 the flags (the number of languages).
 */
public final class PackedStream
{
	public static byte[] readBytes( int index ) throws IOException
	{
		DataInputStream in = new DataInputStream( PackedStream.class.getResourceAsStream( "/res.pak" ) );
		try
		{
			for( int i = 0; i < index; i++ )
			{
				in.readFully( new byte[ in.readInt() ] );
			}
			byte[] data = new byte[ in.readInt() ];
			in.readFully( data );
			return data;
		}
		finally
		{
			in.close();
		}
	}

	public static ImageHolder openObject( int index ) throws IOException
	{
		byte[] png = readBytes( index );
		return Strings.createImage( png, 0, png.length );
	}
}
