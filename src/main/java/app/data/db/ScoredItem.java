/*
 * Mutable holder pairing a formation name with its fuzzy match score.
 */
package app.data.db;

public class ScoredItem
{
    public String name;
    public int score;

}
