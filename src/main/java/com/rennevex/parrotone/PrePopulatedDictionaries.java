/*
 * Knows which dictionary ids are pre-populated and which string resource names each one.
 * getDictionaryNameRes covers ids 21, 22, 1 and 2 and throws for any other, while
 * isNotPrePopulated checks only the list holding 21 and 22.
 */
package com.rennevex.parrotone;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

/**
 * Maps pre-populated dictionary ids to their name resources.
 */
public final class PrePopulatedDictionaries {
    public static final PrePopulatedDictionaries INSTANCE = new PrePopulatedDictionaries();

    private static final ArrayList<Integer> prePopulatedIds = CollectionsKt.arrayListOf(
            21,
            22
    );

    private PrePopulatedDictionaries() {}

    public static int getDictionaryNameRes(int id) {
        switch (id) {
            case 21:
                return com.hachi.parrotone.R.string.pre_populated_dictionary_eng_name;
            case 2:
                // Pl -> Esp
                return com.hachi.parrotone.R.string.pre_populated_dictionary_pl_esp_name;
            case 1:
                // Pl -> En
                return com.hachi.parrotone.R.string.pre_populated_dictionary_pl_en_name;
            case 22:
                return com.hachi.parrotone.R.string.pre_populated_dictionary_es_name;
            default:
                throw sneakyThrow(new Exception("Invalid dictionary id"));
        }
    }

    /**
     * Ids 1 and 2 are absent from the list, so isNotPrePopulated(2) returns true even though
     * getDictionaryNameRes(2) has a name for it.
     */
    public static boolean isNotPrePopulated(int id) {
        return !prePopulatedIds.contains(id);
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the original checked Exception propagates unchanged.
        throw (T) thrown;
    }
}
