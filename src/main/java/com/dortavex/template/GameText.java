/*
 * Holds static text: the menu wraps developerText and instructionText for its credit and
 * instruction screens, and opens privacyPolicyUrl from its about screen.
 */
package com.dortavex.template;

public final class GameText {

    public static String gameDescription = "Drive your car and cross the finish line in given time..dont touch the enemy cars else life will be down";
    public static String privacyPolicyUrl = "http://apps.example/privacypolicy.html";
    public static String developerText = "This game is developed purely for fun by Sample Studio.";
    public static String instructionText = "Perss/Touch arrow keys to move the car.";
}
