/*
 * Keeps ad records in one SQLite table and answers lookups keyed by content ID. insertAdValues
 * writes one OoyalaAd as a row. The getters then filter by content ID plus an insertion point
 * literal to separate pre-roll, mid-roll and post-roll ads, and return their URLs, quartile
 * values, play times or impression. Every column is TEXT, so every match, including a mid-roll
 * play time, is an exact string comparison. Each query gets the database from the helper, logs the
 * cursor contents with LogUtils and closes the cursor before returning.
 */
package com.android.obtevik.offlineOoyala;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.obtevik.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class DataBaseHandler extends SQLiteOpenHelper {

  //For database name
  private static final String DATABASE_NAME = "OoyalaAdsManager";

  // For database version
  private static final int DATABASE_VERSION = 1;

  // For table
  private static final String OOYALA_ADS = "ooyalaads";

  // For columns
  private static final String AD_ID = "ad_id";
  private static final String MediaFile = "mediafile";
  private static final String InsertionPoint = "insertionpoint";
  private static final String ContentID = "contentid";
  private static final String CREATIVES = "creatives";
  private static final String IMPRESSION = "impression";
  private static final String FirstQuartile = "firstquartile";
  private static final String SecondQuartile = "secondquartile";
  private static final String ThirdQuartile = "thirdquartile";
  private static final String FourthQuartile = "fourthquartile";
  private static final String AD_URL = "adurl";
  private static final String IS_AVAILABLE = "isavailable";
  private static final String AD_PATH = "adpath";
  private static final String AD_DOWNLOADS = "addownloads";
  private static final String MIDROLL_TIME = "midrolltime";
  private static final String PERCENTAGE = "percentage";
  private static final String AD_PLAY_TIME = "adplaytime";

  /**
   * Upgrades run no migration, so raising the version leaves the existing table and its rows as
   * they are.
   */
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }

  /**
   * The database name, cursor factory, version and error handler all come from the caller and are
   * handed unchanged to SQLiteOpenHelper.
   */
  public DataBaseHandler(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
    super(context, name, factory, version, errorHandler);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // Thirteen TEXT columns with no key or uniqueness constraint, so inserting the same ad twice
    // stores two rows. getOoyalaAd reads columns 0 to 12 by position, so this column order must
    // stay aligned with those indexes.
    String CREATE_TABLE_USAGE = "CREATE TABLE IF NOT EXISTS " + OOYALA_ADS + "("
        + AD_ID + " TEXT," + MediaFile + " TEXT," + InsertionPoint + " TEXT,"
        + ContentID + " TEXT," + CREATIVES + " TEXT,"
        + IMPRESSION + " TEXT," + FirstQuartile + " TEXT,"
        + SecondQuartile + " TEXT," + ThirdQuartile + " TEXT,"
        + FourthQuartile + " TEXT," + AD_URL + " TEXT,"
        + IS_AVAILABLE + " TEXT," + AD_PLAY_TIME + " TEXT"
        + ")";
    db.execSQL(CREATE_TABLE_USAGE);
  }

  //To insert the values to table
  public void insertAdValues(OoyalaAd ad) {
    // A null ad writes nothing and leaves the table unchanged.
    if (ad == null) {
      return;
    }
    SQLiteDatabase db = this.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put(AD_ID, ad.adID);
    values.put(MediaFile, ad.mediaFile);
    values.put(InsertionPoint, ad.InsertionPoint);
    values.put(ContentID, ad.contentId);
    values.put(CREATIVES, ad.creative);
    values.put(IMPRESSION, ad.impression);
    values.put(FirstQuartile, ad.firstQuartile);
    values.put(SecondQuartile, ad.secondQuartile);
    values.put(ThirdQuartile, ad.thirdQuartile);
    values.put(FourthQuartile, ad.fourthQuartile);
    values.put(AD_URL, ad.videoUrl);
    values.put(IS_AVAILABLE, ad.IS_AVAILABLE);
    values.put(AD_PLAY_TIME, ad.adPlayTime);
    db.insert(OOYALA_ADS, null, values);
    // The handle is closed after each insert; the next getWritableDatabase call in any method
    // opens it again.
    db.close();
  }

  //To retrieve the OoyalaAd for given content ID
  public OoyalaAd getOoyalaAd(String ContentIDs) {
    // Every matching row is collected here, but only ad, the last row built in the loop, is
    // returned: with rows A then B for one content ID the result is B.
    List<OoyalaAd> ooyalaAds = new ArrayList<OoyalaAd>();
    // Selecting All
    String query = "select * from " + OOYALA_ADS + " where " + ContentID + " = ?";
    SQLiteDatabase db = this.getWritableDatabase();
    // String.valueOf turns a null content ID into the text "null", so a null argument matches only
    // rows whose contentid holds that text.
    Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(ContentIDs)});
    OoyalaAd ad = null;
    // looping through all rows and adding to list
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        do {
          ad = new OoyalaAd();
          ad.adID = cursor.getString(0);
          ad.mediaFile = cursor.getString(1);
          ad.InsertionPoint = cursor.getString(2);
          ad.contentId = cursor.getString(3);
          ad.creative = cursor.getString(4);
          ad.impression = cursor.getString(5);
          ad.firstQuartile = cursor.getString(6);
          ad.secondQuartile = cursor.getString(7);
          ad.thirdQuartile = cursor.getString(8);
          ad.fourthQuartile = cursor.getString(9);
          // The adurl and isavailable columns are copied into videoUrl and IS_AVAILABLE.
          ad.videoUrl = cursor.getString(10);
          ad.IS_AVAILABLE = cursor.getString(11);
          ad.adPlayTime = cursor.getString(12);
          // Adding ad to list
          ooyalaAds.add(ad);
        } while (cursor.moveToNext());
        // Dumps every matched row to the log before the cursor is closed.
        LogUtils.error("FULL DATA BASE ::", DatabaseUtils.dumpCursorToString(cursor));
        cursor.close();
        return ad;
      } else {
        cursor.close();
        // No row for the content ID gives null rather than an empty ad.
        return null;
      }
    }
    return null;
  }

  //To retrieve the pre roll ads url
  public List<String> getPreRollAds(String ContentIDs) {
    List<String> preRollAds = new ArrayList<String>();
    // Pre-roll rows are those whose insertion point is the literal ON_BEFORE_CONTENT. The result
    // holds one adurl per row in cursor order, repeats kept, and is an empty list when nothing
    // matches; null comes back only when the cursor itself is null.
    String query = "select " + OOYALA_ADS + "." + AD_URL + " from " + OOYALA_ADS + " where "
        + ContentID + " = ? and " + InsertionPoint + " = " + "'ON_BEFORE_CONTENT' ";
    SQLiteDatabase db = this.getWritableDatabase();
    Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(ContentIDs)});
    // looping through all rows and adding to list
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        do {
          preRollAds.add(cursor.getString(0));
        } while (cursor.moveToNext());
      }
      LogUtils.error("PRE ROLLS ::", DatabaseUtils.dumpCursorToString(cursor));
      cursor.close();
      return preRollAds;
    } else {
      return null;
    }
  }

  //To retrive the Mid roll urls
  public List<String> getMidRollAds(String ContentIDs, String time) {
    List<String> midRollAds = new ArrayList<String>();
    // Mid-roll rows also need the play time as stored text, so passing "30" finds a row stored as
    // "30" but not one stored as "30.0".
    String query = "select " + OOYALA_ADS + "." + AD_URL + " from " + OOYALA_ADS + " where "
        + ContentID + " = ? AND " + InsertionPoint + " = 'PLAYBACK_POSITION' "
        + " AND " + AD_PLAY_TIME + " = ?";
    SQLiteDatabase db = this.getWritableDatabase();
    Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(ContentIDs), String.valueOf(time)});
    // looping through all rows and adding to list
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        do {
          midRollAds.add(cursor.getString(0));
        } while (cursor.moveToNext());
      }
      LogUtils.error("MID ROLLS ::", DatabaseUtils.dumpCursorToString(cursor));
      cursor.close();
      return midRollAds;
    } else {
      return null;
    }
  }

  public boolean getIsAvailable(String ContentIDs) {
    String query = "select " + OOYALA_ADS + "." + IS_AVAILABLE + " from " + OOYALA_ADS + " where "
        + ContentID + " = ?";
    SQLiteDatabase db = this.getWritableDatabase();
    Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(ContentIDs)});
    // Starts as false. Only the first matching row's isavailable text decides the answer, so
    // "true" or "TRUE" gives true, any other text gives false, and no row at all gives false.
    String isAvalible = "false";
    if (cursor != null) {
      LogUtils.error("IS AVAILABLE", DatabaseUtils.dumpCursorToString(cursor));
      if (cursor.moveToFirst()) {
        isAvalible = cursor.getString(0);
        cursor.close();
      }
      cursor.close();
    }
    return isAvalible.equalsIgnoreCase("true");
  }

  public boolean getIsAdAvailable(String AdIDs) {
    // The argument is compared with the mediafile column, not ad_id. The answer is true as soon as
    // one row matches.
    String query = "select " + OOYALA_ADS + "." + MediaFile + " from " + OOYALA_ADS + " where "
        + MediaFile + " = ?";
    SQLiteDatabase db = this.getWritableDatabase();
    Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(AdIDs)});
    String isAvalible = "false";
    if (cursor != null) {
      LogUtils.error("IS AVAILABLE", DatabaseUtils.dumpCursorToString(cursor));
      if (cursor.moveToFirst()) {
        isAvalible = "true";
        cursor.close();
      }
      cursor.close();
    }
    return isAvalible.equalsIgnoreCase("true");
  }

  //To retrieve the Post roll url
  public List<String> getPostRollAds(String ContentIDs) {
    List<String> postRollAds = new ArrayList<String>();
    // Post-roll rows are those whose insertion point is the literal ON_CONTENT_END; the empty-list
    // and null rules match getPreRollAds.
    String query = "select " + OOYALA_ADS + "." + AD_URL + " from " + OOYALA_ADS + " where "
        + ContentID + " = ? AND " + InsertionPoint + " = " + "'ON_CONTENT_END' ";
    SQLiteDatabase db = this.getWritableDatabase();
    Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(ContentIDs)});
    // looping through all rows and adding to list
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        do {
          postRollAds.add(cursor.getString(0));
        } while (cursor.moveToNext());
      }
      LogUtils.error("DATABASE", DatabaseUtils.dumpCursorToString(cursor));
      LogUtils.error("DATABASE", String.valueOf(postRollAds.size()));
      cursor.close();
      return postRollAds;
    } else {
      return null;
    }
  }

  //To retrieve the 4 quartiles for a pre roll
  public List<String> getPreRollAdQuartiles(String ContentIDs, String url) {
    List<String> adsQuartiles = new ArrayList<String>();
    // Each matching row adds its four quartile values in order, first to fourth, so the list is
    // flat. One row gives 4 entries, two rows give 8, and index 4 starts the second row's first
    // quartile.
    String query = "select " + OOYALA_ADS + "." + FirstQuartile + ", " + OOYALA_ADS + "."
        + SecondQuartile + ", " + OOYALA_ADS + "." + ThirdQuartile + ", " + OOYALA_ADS + "."
        + FourthQuartile + " from " + OOYALA_ADS + " where " + ContentID + " = ?"
        + " AND " + InsertionPoint + " = 'ON_BEFORE_CONTENT' " + " AND " + AD_URL + " = ?";
    SQLiteDatabase db = this.getWritableDatabase();
    Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(ContentIDs), String.valueOf(url)});
    // looping through all rows and adding to list
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        do {
          adsQuartiles.add(cursor.getString(0));
          adsQuartiles.add(cursor.getString(1));
          adsQuartiles.add(cursor.getString(2));
          adsQuartiles.add(cursor.getString(3));
        } while (cursor.moveToNext());
      }
      LogUtils.error("DATABASE", DatabaseUtils.dumpCursorToString(cursor));
      LogUtils.error("DATABASE", String.valueOf(adsQuartiles.size()));
      cursor.close();
      return adsQuartiles;
    } else {
      return null;
    }
  }

  //To retrieve the 4 quartiles for a mid roll
  public List<String> getMidRollAdQuartiles(String ContentIDs, String time) {
    List<String> adsQuartiles = new ArrayList<String>();
    // Same flat four-per-row layout as the pre-roll version, but the row is chosen by exact play
    // time text instead of by ad URL.
    String query = "select " + OOYALA_ADS + "." + FirstQuartile + ", " + OOYALA_ADS + "."
        + SecondQuartile + ", " + OOYALA_ADS + "." + ThirdQuartile + ", " + OOYALA_ADS + "."
        + FourthQuartile + " from " + OOYALA_ADS + " where " + ContentID + " = ?"
        + " AND " + InsertionPoint + " = 'PLAYBACK_POSITION' " + " AND " + AD_PLAY_TIME + " = ?";
    SQLiteDatabase db = this.getWritableDatabase();
    Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(ContentIDs), String.valueOf(time)});
    // looping through all rows and adding to list
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        do {
          adsQuartiles.add(cursor.getString(0));
          adsQuartiles.add(cursor.getString(1));
          adsQuartiles.add(cursor.getString(2));
          adsQuartiles.add(cursor.getString(3));
        } while (cursor.moveToNext());
      }
      LogUtils.error("DATABASE", DatabaseUtils.dumpCursorToString(cursor));
      LogUtils.error("DATABASE", String.valueOf(adsQuartiles.size()));
      cursor.close();
      return adsQuartiles;
    } else {
      return null;
    }
  }

  //To retrieve the 4 quartiles for a post roll
  public List<String> getPostRollAdQuartiles(String ContentIDs, String url) {
    List<String> adsQuartiles = new ArrayList<String>();
    // Same shape as getPreRollAdQuartiles, with the insertion point fixed to ON_CONTENT_END.
    String query = "select " + OOYALA_ADS + "." + FirstQuartile + ", " + OOYALA_ADS + "."
        + SecondQuartile + ", " + OOYALA_ADS + "." + ThirdQuartile + ", " + OOYALA_ADS + "."
        + FourthQuartile + " from " + OOYALA_ADS + " where " + ContentID + " = ?"
        + " AND " + InsertionPoint + " = 'ON_CONTENT_END' " + " AND " + AD_URL + " = ?";
    SQLiteDatabase db = this.getWritableDatabase();
    Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(ContentIDs), String.valueOf(url)});
    // looping through all rows and adding to list
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        do {
          adsQuartiles.add(cursor.getString(0));
          adsQuartiles.add(cursor.getString(1));
          adsQuartiles.add(cursor.getString(2));
          adsQuartiles.add(cursor.getString(3));
        } while (cursor.moveToNext());
      }
      LogUtils.error("DATABASE", DatabaseUtils.dumpCursorToString(cursor));
      LogUtils.error("DATABASE", String.valueOf(adsQuartiles.size()));
      cursor.close();
      return adsQuartiles;
    } else {
      return null;
    }
  }

  public void deleteAdEntry(String ContentIDs) {
    // Removes every row for the content ID across all insertion points. If the ad URLs are still
    // needed, call getAllUrlForDeletion first, because after this no row for that content remains.
    String query = "delete from " + OOYALA_ADS + " where "
        + ContentID + " = ?";
    SQLiteDatabase db = this.getWritableDatabase();
    db.execSQL(query, new Object[]{String.valueOf(ContentIDs)});
  }

  public String getImpression(String url) {
    // Returns the impression of the first row whose adurl matches, or null when no row does.
    String query = "select " + OOYALA_ADS + "." + IMPRESSION + " from " + OOYALA_ADS + " where "
        + AD_URL + " = ?";
    SQLiteDatabase db = this.getWritableDatabase();
    Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(url)});
    String impressions = null;
    if (cursor != null) {
      LogUtils.error("IMPRESSION", DatabaseUtils.dumpCursorToString(cursor));
      if (cursor.moveToFirst()) {
        impressions = cursor.getString(0);
        cursor.close();
      }
      cursor.close();
    }
    return impressions;
  }

  //To retrieve the Mid roll times
  public List<String> getMidRollAdTimes(String ContentIDs) {
    List<String> midRollAds = new ArrayList<String>();
    // Reads the play time of every row for the content, whatever its insertion point, and drops
    // repeats and the value "0": rows "30", "0", "30", "90" give ["30", "90"], in first-seen
    // order.
    String query = "select " + OOYALA_ADS + "." + AD_PLAY_TIME + " from " + OOYALA_ADS + " where "
        + ContentID + " = ?";
    SQLiteDatabase db = this.getWritableDatabase();
    Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(ContentIDs)});
    // looping through all rows and adding to list
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        do {
          if (!midRollAds.contains(cursor.getString(0)) && !cursor.getString(0).equals("0")) {
            midRollAds.add(cursor.getString(0));
          }
        } while (cursor.moveToNext());
      }
      LogUtils.error("MID ROLL AD TIMES", DatabaseUtils.dumpCursorToString(cursor));
      LogUtils.error("DATABASE", String.valueOf(midRollAds.size()));
      cursor.close();
      return midRollAds;
    } else {
      return null;
    }
  }

  //To retrieve the urls from all types of ads
  public List<String> getAllUrlForDeletion(String ContentIDs) {
    List<String> Urls = new ArrayList<String>();
    // Collects the adurl of every row for the content across pre-, mid- and post-roll ads, repeats
    // included, and returns an empty list when none exist.
    String query = "select " + OOYALA_ADS + "." + AD_URL + " from " + OOYALA_ADS + " where "
        + ContentID + " = ?";
    SQLiteDatabase db = this.getWritableDatabase();
    Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(ContentIDs)});
    // looping through all rows and adding to list
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        do {
          Urls.add(cursor.getString(0));
        } while (cursor.moveToNext());
      }
      LogUtils.error("PRE ROLLS ::", DatabaseUtils.dumpCursorToString(cursor));
      cursor.close();
      return Urls;
    } else {
      return null;
    }
  }
}
