/*
 * Plain mutable holder for ten values: a name, Latin name, family and genus with their Latin
 * forms, an alias, a short description, an int index and a double score. Each field has one getter
 * and one setter that pass the value through unchanged, with no validation. String fields start as
 * null, index at 0 and score at 0.0 until set.
 */
package com.example.cugxy.vegetationresearch2.logic.entity.hbl;

public class Hbl {

    private String alias;
    private String family;
    private String family_latin;
    private String genus;
    private String genus_latin;
    /**
     * Primitive int, so an unset index reads as 0 rather than null, and callers cannot tell an
     * absent value from zero.
     */
    private int index;
    private String latin;
    private String name;
    /**
     * Double with no range enforced, so the setter accepts any value, including negatives or NaN.
     */
    private double score;
    private String short_description;

    public String getAlias() {
        return alias;
    }

    public String getFamily() {
        return family;
    }

    public String getFamily_latin() {
        return family_latin;
    }

    public String getGenus() {
        return genus;
    }

    public String getGenus_latin() {
        return genus_latin;
    }

    public int getIndex() {
        return index;
    }

    public String getLatin() {
        return latin;
    }

    public String getName() {
        return name;
    }

    public double getScore() {
        return score;
    }

    public String getShort_description() {
        return short_description;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public void setFamily_latin(String family_latin) {
        this.family_latin = family_latin;
    }

    public void setGenus(String genus) {
        this.genus = genus;
    }

    public void setGenus_latin(String genus_latin) {
        this.genus_latin = genus_latin;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLatin(String latin) {
        this.latin = latin;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setShort_description(String short_description) {
        this.short_description = short_description;
    }
}
