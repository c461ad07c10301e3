/*
 * Supplies syllables either from a bundled SQLite asset database or by assembling letters drawn
 * from Letters. The helper opens syllables.db from the app assets, and the constructor counts the
 * rows of the two- and three-letter tables into a shared static map. Database reads build table
 * names as syllables plus the letter count, while getRandom and getRandomFrequent compose two or
 * three Letter objects in reading order.
 */
package de.valmelin.syllables.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import de.valmelin.syllables.model.Letter;
import de.valmelin.syllables.model.Syllable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Syllables extends SQLiteAssetHelper {
    private static Letters letters = Letters.getInstance();

    private static final String DATABASE_NAME = "syllables.db";
    private static final int DATABASE_VERSION = 2;

    private static HashMap<Integer, Integer> countSyllablesByNumLetters = new HashMap<Integer, Integer>();

    public Syllables(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // With forced upgrade, raising DATABASE_VERSION makes the helper copy the asset over an
        // older local database instead of running upgrade scripts.
        setForcedUpgrade();

        // Runs one query per table on every construction and overwrites the shared entries, so
        // both syllables2 and syllables3 must exist in the asset.
        countSyllablesByNumLetters.put(2, getSyllablesCount(2));
        countSyllablesByNumLetters.put(3, getSyllablesCount(3));
    }

    public List<Syllable> getRandomListFromDb(int numLetters, int limit) {
        List<Syllable> syllables = new ArrayList<Syllable>();

        // The table name comes from numLetters, so only values with a matching table work; the
        // result holds at most limit rows in random order, or is empty if the table is empty.
        String selectRandomQuery = "SELECT  syllable, syll_speak FROM syllables" + numLetters + " ORDER BY RANDOM() LIMIT " + limit + ";";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectRandomQuery, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                Syllable syll = new Syllable(cursor.getString(0).toUpperCase(), cursor.getString(1));
                syllables.add(syll);
            }

            cursor.close();
        }

        return syllables;
    }

    public int getSyllablesCount(int numLetters) {
        String countQuery = "SELECT * FROM syllables" + numLetters + ";";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        // The count is taken from a cursor over every row of the table.
        int cnt = cursor.getCount();

        cursor.close();

        return cnt;
    }

    public Syllable getRandomFrequent(int numLetters) {
        List<Letter> syllableLetters = new ArrayList<Letter>();

        // The middle letter is drawn first because both neighbours come from its frequency lists;
        // any numLetters other than 3 yields a two-letter syllable.
        Letter middle = letters.getRandom();

        Letter left = letters.getFrequentLeft(middle.getCharacter());
        syllableLetters.add(left);
        syllableLetters.add(middle);

        if (numLetters == 3) {
            Letter right = letters.getFrequentRight(middle.getCharacter());
            syllableLetters.add(right);
        }

        return new Syllable(syllableLetters);
    }

    public Syllable getRandom(int numLetters) {
        List<Letter> syllableLetters = new ArrayList<Letter>();

        Letter consonant = letters.getRandomConsonant();
        syllableLetters.add(consonant);

        Letter vowel = letters.getRandomVowel();
        // Redraws until the vowel is not an exception vowel, then the second consonant is filtered
        // the same way against the exception consonants.
        while (letters.isExceptionVowel(vowel.getId())) {
            vowel = letters.getRandomVowel();
        }
        syllableLetters.add(vowel);

        if (numLetters == 3) {
            Letter consonant2 = letters.getRandomConsonant();
            while (letters.isExceptionConsonant(consonant2.getId())) {
                consonant2 = letters.getRandomConsonant();
            }
            syllableLetters.add(consonant2);
        }

        return new Syllable(syllableLetters);
    }
}
