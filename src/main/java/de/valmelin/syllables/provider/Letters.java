/*
 * Supplies random uppercase Cyrillic letters as Letter objects for building syllables, backed by
 * static tables filled once when the class loads. An id table maps 1 to 33 onto the alphabet,
 * small id arrays narrow which ids the consonant and vowel pickers may draw, and two maps give
 * each letter lists of likely left and right neighbours. Every picker ends in getLetter, which
 * uppercases the character and attaches its Sound from a third map. The exception id arrays are
 * searched by binary search, so the random pickers and the syllable builder rely on them staying
 * sorted.
 */
package de.valmelin.syllables.provider;

import android.util.SparseArray;

import de.valmelin.syllables.model.Letter;
import de.valmelin.syllables.model.Sound;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;

/**
 * Singleton with a private constructor; every table is static and shared by all callers, set once
 * in the static initializer.
 */
public class Letters {
    private static final Letters INSTANCE = new Letters();

    /**
     * Three separate generators let consonant, vowel and general draws each keep their own
     * sequence; the general one also drives the neighbour lookups in getFrequentLetter.
     */
    private static Random vowelGenerator = new Random();
    private static Random consonantGenerator = new Random();
    private static Random randomGenerator = new Random();

    /**
     * Keyed by uppercase letter; the values are lowercase candidates, which getFrequentLetter
     * uppercases after drawing one with equal chance per list entry.
     */
    private static final HashMap<String, String[]> frequentLettersLeft = new HashMap<String, String[]>();
    private static final HashMap<String, String[]> frequentLettersRight = new HashMap<String, String[]>();

    /**
     * Classifies each of the 33 uppercase letters as VOWEL, CONSONANT or SIGN; getLetter reads it,
     * so a character with no entry here gets a null Sound from HashMap.get.
     */
    private final static HashMap<String, Sound> letterSounds;

    /**
     * Maps ids 1 through 33 onto the alphabet in order; getRandom depends on the keys being
     * exactly 1 to size() with no gaps.
     */
    private static final SparseArray<String> letters;

    private static final String[] consonantsStr = {"Б", "В", "Г", "Д", "Ж", "З", "К", "Л", "М", "Н", "О", "П", "Р", "С", "Т", "Ф", "Х", "Ч", "Щ"};
    private static final String[] vowelsStr = {"А", "О", "Е", "И"};

    /**
     * Ids drawable by getRandomConsonant: 2, 3, 4, 5 and 14 resolve through letters to Б, В, Г, Д
     * and М.
     */
    private static final int[] consonants = {2, 3, 4, 5, 14};
    /**
     * Ids drawable by getRandomVowel: 1, 6 and 7 resolve through letters to А, Е and Ё.
     */
    private static final int[] vowels = {1, 6, 7};
    private static final int[] signs = { 28, 30 };

    /**
     * These arrays must stay in ascending order, because the is... checks below use
     * Arrays.binarySearch, whose result is undefined on unsorted input.
     */
    private static final int[] exceptionConsonants = {11};
    private static final int[] exceptionVowels = {7};
    private static final int[] exceptionSigns = {28};

    /**
     * Ids 7, 11 and 28 resolve to Ё, Й and Ъ; getRandom redraws whenever it lands on one of them.
     */
    private static final int[] exceptionLetters = {7, 11, 28};

    static {
        // Every letter in letters has an entry in both maps, so any result of getRandom can be
        // looked up; list length sets each candidate's chance, e.g. 1 in 7 for А on the left and 1
        // in 8 on the right.
        frequentLettersLeft.put("А", new String[] { "л", "д", "к", "т", "в", "р", "н" });
        frequentLettersRight.put("А", new String[] { "л", "н", "с", "т", "р", "в", "к", "м"});

        frequentLettersLeft.put("Б", new String[] { "я", "е", "у", "и", "а", "о" });
        frequentLettersRight.put("Б", new String[] { "о", "ы", "е", "а", "р", "у"});

        frequentLettersLeft.put("В", new String[] { "я", "т", "а", "е", "и", "о" });
        frequentLettersRight.put("В", new String[] { "о", "а", "и", "ы", "с", "н", "л", "р"});

        frequentLettersLeft.put("Г", new String[] { "р", "у", "а", "и", "е", "о" });
        frequentLettersRight.put("Г", new String[] { "о", "а", "р", "л", "и", "в"});

        frequentLettersLeft.put("Д", new String[] { "р", "я", "у", "а", "и", "е", "о" });
        frequentLettersRight.put("Д", new String[] { "е", "а", "и", "о", "н", "у", "р", "в"});

        frequentLettersLeft.put("Е", new String[] { "м", "и", "л", "д", "т", "р", "н" });
        frequentLettersRight.put("Е", new String[] { "н", "т", "р", "с", "л", "в", "м", "и"});

        frequentLettersLeft.put("Ё", new String[] { "м", "и", "л", "д", "т", "р", "н" });
        frequentLettersRight.put("Ё", new String[] { "н", "т", "р", "с", "л", "в", "м", "и"});

        frequentLettersLeft.put("Ж", new String[] { "р", "е", "и", "а", "у", "о" });
        frequentLettersRight.put("Ж", new String[] { "е", "и", "д", "а", "н"});

        frequentLettersLeft.put("З", new String[] { "о", "е", "а", "и" });
        frequentLettersRight.put("З", new String[] { "а", "н", "в", "о", "м", "д"});

        frequentLettersLeft.put("И", new String[] { "р", "т", "м", "и", "о", "л", "н" });
        frequentLettersRight.put("И", new String[] { "с", "н", "в", "и", "е", "м", "к", "з"});

        frequentLettersLeft.put("Й", new String[] { "у", "е", "о", "а", "ы", "и" });
        frequentLettersRight.put("Й", new String[] { "с", "н", "в", "и", "е", "м", "к", "з"});

        frequentLettersLeft.put("К", new String[] { "ь", "в", "е", "о", "а", "и", "с" });
        frequentLettersRight.put("К", new String[] { "о", "а", "и", "р", "у", "т", "л", "е"});

        frequentLettersLeft.put("Л", new String[] { "г", "в", "ы", "и", "е", "о", "а" });
        frequentLettersRight.put("Л", new String[] { "и", "е", "о", "а", "ь", "я", "ю", "у"});

        frequentLettersLeft.put("М", new String[] { "я", "ы", "а", "и", "е", "о" });
        frequentLettersRight.put("М", new String[] { "и", "е", "о", "у", "а", "н", "п", "ы"});

        frequentLettersLeft.put("Н", new String[] { "д", "ь", "н", "о" });
        frequentLettersRight.put("Н", new String[] { "о", "а", "и", "е", "ы", "н", "у"});

        frequentLettersLeft.put("О", new String[] { "р", "п", "к", "в", "т", "н" });
        frequentLettersRight.put("О", new String[] { "в", "с", "т", "р", "и", "д", "н", "м"});

        frequentLettersLeft.put("П", new String[] { "в", "с", "у", "а", "и", "е", "о" });
        frequentLettersRight.put("П", new String[] { "о", "р", "е", "а", "у", "и", "л"});

        frequentLettersLeft.put("Р", new String[] { "и", "к", "т", "а", "п", "о", "е" });
        frequentLettersRight.put("Р", new String[] { "а", "е", "о", "и", "у", "я", "ы", "н"});

        frequentLettersLeft.put("С", new String[] { "с", "т", "в", "а", "е", "и", "о" });
        frequentLettersRight.put("С", new String[] { "т", "к", "о", "я", "е", "ь", "с", "н"});

        frequentLettersLeft.put("Т", new String[] { "ч", "у", "и", "а", "е", "о", "с" });
        frequentLettersRight.put("Т", new String[] { "о", "а", "е", "и", "ь", "в", "р", "с"});

        frequentLettersLeft.put("У", new String[] { "п", "т", "к", "д", "н", "м", "р" });
        frequentLettersRight.put("У", new String[] { "т", "п", "с", "д", "н", "ю", "ж"});

        frequentLettersLeft.put("Ф", new String[] { "н", "а", "е", "о", "и" });
        frequentLettersRight.put("Ф", new String[] { "и", "е", "о", "а", "е", "о", "а"});

        frequentLettersLeft.put("Х", new String[] { "у", "е", "о", "а", "ы", "и" });
        frequentLettersRight.put("Х", new String[] { "о", "и", "с", "н", "в", "п", "р"});

        frequentLettersLeft.put("Ц", new String[] { "е", "ю", "н", "а", "и" });
        frequentLettersRight.put("Ц", new String[] { "и", "е", "а", "ы" });

        frequentLettersLeft.put("Ч", new String[] { "е", "а", "у", "и", "о" });
        frequentLettersRight.put("Ч", new String[] { "е", "и", "т", "н" });

        frequentLettersLeft.put("Ш", new String[] { "ь", "у", "ы", "е", "о", "а", "и", "в" });
        frequentLettersRight.put("Ш", new String[] { "е", "и", "н", "а", "о", "л"});

        frequentLettersLeft.put("Щ", new String[] { "е", "б", "а", "я", "ю"});
        frequentLettersRight.put("Щ", new String[] { "е", "и", "а" });

        frequentLettersLeft.put("Ъ", new String[] { "с", "д", "з", "в", "б", "х", "н", "т" });
        frequentLettersRight.put("Ъ", new String[] { "е", "ю", "я" });

        frequentLettersLeft.put("Ы", new String[] { "м", "р", "т", "с", "б", "в", "н" });
        frequentLettersRight.put("Ы", new String[] { "л", "х", "е", "м", "и", "в", "с", "н"});

        frequentLettersLeft.put("Ь", new String[] { "н", "с", "т", "л" });
        frequentLettersRight.put("Ь", new String[] { "н", "к", "в", "п", "с", "е", "о", "и" });

        frequentLettersLeft.put("Э", new String[] { "с", "ы", "м", "л", "д", "т", "р", "н" });
        frequentLettersRight.put("Э", new String[] { "н", "т", "р", "с", "к" });

        frequentLettersLeft.put("Ю", new String[] { "ь", "о", "а", "и", "л", "у" });
        frequentLettersRight.put("Ю", new String[] { "д", "т", "щ", "ц", "н", "п" });

        frequentLettersLeft.put("Я", new String[] { "о", "н", "р", "л", "а", "и", "с" });
        frequentLettersRight.put("Я", new String[] { "в", "с", "т", "п", "д", "к", "м", "л" });

        letterSounds = new HashMap<String, Sound>();

        letterSounds.put("А", Sound.VOWEL);
        letterSounds.put("Б", Sound.CONSONANT);
        letterSounds.put("В", Sound.CONSONANT);
        letterSounds.put("Г", Sound.CONSONANT);
        letterSounds.put("Д", Sound.CONSONANT);
        letterSounds.put("Е", Sound.VOWEL);
        letterSounds.put("Ё", Sound.VOWEL);
        letterSounds.put("Ж", Sound.CONSONANT);
        letterSounds.put("З", Sound.CONSONANT);
        letterSounds.put("И", Sound.VOWEL);
        letterSounds.put("Й", Sound.CONSONANT);
        letterSounds.put("К", Sound.CONSONANT);
        letterSounds.put("Л", Sound.CONSONANT);
        letterSounds.put("М", Sound.CONSONANT);
        letterSounds.put("Н", Sound.CONSONANT);
        letterSounds.put("О", Sound.VOWEL);
        letterSounds.put("П", Sound.CONSONANT);
        letterSounds.put("Р", Sound.CONSONANT);
        letterSounds.put("С", Sound.CONSONANT);
        letterSounds.put("Т", Sound.CONSONANT);
        letterSounds.put("У", Sound.VOWEL);
        letterSounds.put("Ф", Sound.CONSONANT);
        letterSounds.put("Х", Sound.CONSONANT);
        letterSounds.put("Ц", Sound.CONSONANT);
        letterSounds.put("Ч", Sound.CONSONANT);
        letterSounds.put("Ш", Sound.CONSONANT);
        letterSounds.put("Щ", Sound.CONSONANT);
        letterSounds.put("Ъ", Sound.SIGN);
        letterSounds.put("Ы", Sound.VOWEL);
        letterSounds.put("Ь", Sound.SIGN);
        letterSounds.put("Э", Sound.VOWEL);
        letterSounds.put("Ю", Sound.VOWEL);
        letterSounds.put("Я", Sound.VOWEL);

        letters = new SparseArray<String>();

        letters.put(1, "А");
        letters.put(2, "Б");
        letters.put(3, "В");
        letters.put(4, "Г");
        letters.put(5, "Д");
        letters.put(6, "Е");
        letters.put(7, "Ё");
        letters.put(8, "Ж");
        letters.put(9, "З");
        letters.put(10, "И");
        letters.put(11, "Й");
        letters.put(12, "К");
        letters.put(13, "Л");
        letters.put(14, "М");
        letters.put(15, "Н");
        letters.put(16, "О");
        letters.put(17, "П");
        letters.put(18, "Р");
        letters.put(19, "С");
        letters.put(20, "Т");
        letters.put(21, "У");
        letters.put(22, "Ф");
        letters.put(23, "Х");
        letters.put(24, "Ц");
        letters.put(25, "Ч");
        letters.put(26, "Ш");
        letters.put(27, "Щ");
        letters.put(28, "Ъ");
        letters.put(29, "Ы");
        letters.put(30, "Ь");
        letters.put(31, "Э");
        letters.put(32, "Ю");
        letters.put(33, "Я");
    }
    public static Letters getInstance() {
        return INSTANCE;
    }

    /**
     * Private, so the eagerly created INSTANCE is the only object and getInstance always returns
     * it.
     */
    private Letters() {
    }

    /**
     * Picks an id from consonants and resolves it through letters.
     */
    Letter getRandomConsonant() {
        // nextInt(5) gives an index 0 to 4 into consonants, so each of the five ids is equally
        // likely before the id is turned into its character and rebuilt through getLetter.
        int id = consonants[consonantGenerator.nextInt(consonants.length)];
        String character = letters.get(id);
        return getLetter(character);
    }

    Letter getRandomVowel() {
        // Same scheme over three vowel ids; for example an index of 2 picks id 7, which letters
        // resolves to Ё, so Ё comes up one draw in three.
        int id = vowels[vowelGenerator.nextInt(vowels.length)];
        String character = letters.get(id);
        return getLetter(character);
    }

    Letter getRandom() {
        // nextInt(33) yields 0 to 32, and the +1 shifts it into the id range 1 to 33. Draws
        // landing on an exception id are repeated, which leaves the result uniform over the other
        // 30 letters; each pass succeeds with chance 30 in 33, so the loop ends quickly.
        int id = randomGenerator.nextInt(letters.size()) + 1;
        while (isExceptionLetter(id)) {
            id = randomGenerator.nextInt(letters.size()) + 1;
        }
        String character = letters.get(id);
        return getLetter(character);
    }

    Letter getFrequentLeft(String character) {
        return getFrequentLetter(character, frequentLettersLeft);
    }

    Letter getFrequentRight(String character) {
        return getFrequentLetter(character, frequentLettersRight);
    }

    /**
     * Throws NullPointerException if character is not an uppercase key of the given map, since fl
     * is then null; getRandom only returns letters that are keys. A uniform index picks one
     * candidate, e.g. Щ on the right chooses among three, each 1 in 3.
     */
    private Letter getFrequentLetter(String character, HashMap<String, String[]> frequentLetters) {
        String[] fl = frequentLetters.get(character);
        String chr = fl[randomGenerator.nextInt(fl.length)].toUpperCase();
        return getLetter(chr);
    }

    public Letter getLetter(String character) {
        // Uppercases before both building and lookup, so lowercase input such as "а" gets the same
        // Sound as "А"; the first constructor argument is always 0 here.
        return new Letter(0, character.toUpperCase(), letterSounds.get(character.toUpperCase()));
    }

    boolean isExceptionConsonant(int id) {
        // binarySearch returns a non-negative index only when id is present in the array, so the
        // comparison with 0 is the membership test.
        return Arrays.binarySearch(exceptionConsonants, id) >= 0;
    }

    boolean isExceptionVowel(int id) {
        return Arrays.binarySearch(exceptionVowels, id) >= 0;
    }

    boolean isExceptionLetter(int id) {
        return Arrays.binarySearch(exceptionLetters, id) >= 0;
    }
}
