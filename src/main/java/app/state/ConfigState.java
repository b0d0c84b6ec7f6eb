/*
 * Mutable holder of track and file metadata in public fields. Every string starts as empty, and
 * every number and flag starts as zero or false, so a newly built instance has no null fields.
 */
package app.state;

public final class ConfigState implements Cloneable
{
	public String title = "";
	
	public String artist = "";
	
	public String album = "";
	
	public String genre = "";
	
	public String composer = "";
	
	public String publisher = "";
	
	public String url = "";
	
	public String coverUrl = "";
	
	public String fileName = "";
	
	public int trackNumber = 0;
	
	public String codec = "";
	
	public long size = 0;
	
	public int bitrate = 0;
	
	public boolean explicit = false;
	
	public String comment = "";
	
	public String language = "";
	
	public String encoding = "";
	
	public long modifiedTime = 0;
	
	public int rating = 0;
	
}
