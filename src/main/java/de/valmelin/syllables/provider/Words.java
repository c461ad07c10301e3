/*
 * Singleton holding a fixed list of 24 four-letter uppercase words; the private constructor keeps
 * INSTANCE the only object.
 */
package de.valmelin.syllables.provider;

public class Words {
    private static final Words INSTANCE = new Words();

    private static final String[] words = { "ГОРА", "БУСЫ", "ДЫНЯ", "ВАЗА", "ВЕСЫ", "ГИРЯ", "ЖАБА", "КИВИ", "КОЗА", "ЛИСА", "МАМА", "ПАПА", "СОНЯ", "ДЕДА", "БАБА", "РЕКА", "РУКА", "МУХА", "РОЗА", "РЕПА", "СОВА", "ПОНИ", "ФИГА", "ЩУКА" };

    public static Words getInstance() {
        return INSTANCE;
    }

    private Words() {
    }
}
