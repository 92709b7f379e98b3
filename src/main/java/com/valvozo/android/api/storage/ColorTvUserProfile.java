/*
 * Declares setters for a user's age, a two-value gender enum and a keywords string.
 */
package com.valvozo.android.api.storage;

/**
 * Configure user profile data
 */
public interface ColorTvUserProfile {

    enum Gender {
        MALE,
        FEMALE
    }

    void setAge(int age);
    void setGender(Gender gender);
    void setKeywords(String keywords);

}
