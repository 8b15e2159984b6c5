package com.calsatia.suoxiao;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Column names and content URIs for the scorerank table. The private constructor means there are
 * no instances.
 */
public class ScoreColumns implements BaseColumns{
	
	private ScoreColumns() {}

    /**
     * The authority for the database provider
     */
    public static final String AUTHORITY = "com.calsatia.suoxiao";

    /**
     * The content:// style URL for this table
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/scorerank");

    /**
     * The MIME type of {@link #CONTENT_URI} providing a directory of scorerank.
     */
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/scorerank";

    /**
     * The MIME type of a {@link #CONTENT_URI} sub-directory of a single score.
     */
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/scorerank";
    
    /**
     * Same name as BaseColumns._ID. SimpleCursorAdapter in ScoreActivity needs a column with this
     * name in the cursor.
     */
    public static final String ID = "_id";

    /**
     * The score
     * <P>Type: INTEGER</P>
     */
    public static final String SCORE = "score";

    /**
     * The game start level
     * <P>Type: INTEGER</P>
     */
    public static final String START_LEVEL = "slevel";

    /**
     * The game finish level
     * <P>Type: INTEGER</P>
     */
    public static final String FINISH_LEVEL = "flevel";
    
    /**
     * The game speed
     * <P>Type: INTEGER</P>
     */
    public static final String SPEED = "speed";

    /**
     * The default sort order for this table
     */
    public static final String DEFAULT_SORT_ORDER = "modified DESC";
}
