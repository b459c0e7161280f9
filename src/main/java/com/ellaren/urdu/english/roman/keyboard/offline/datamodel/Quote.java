/*
 * Carries one quote, made of id, category id, author, Urdu text and roman text, and can be
 * flattened into a Parcel and rebuilt from it so it can be passed between Android components.
 * Instances are filled either through the five-argument constructor or through the setters after
 * the empty one.
 */
package com.ellaren.urdu.english.roman.keyboard.offline.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

public class Quote implements Parcelable{

    int id, categoryId;
    String author, urdu, roman;

    public Quote(){

    }

    public Quote(int id, int categoryId, String author, String urdu, String roman){

        this.id = id;
        this.categoryId = categoryId;
        this.author = author;
        this.urdu = urdu;
        this.roman = roman;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them: id, categoryId, author, urdu,
     * roman. Changing the order on one side without the other puts values into the wrong fields.
     */
    public Quote(Parcel in){
        this.id = in.readInt();
        this.categoryId = in.readInt();
        this.author = in.readString();
        this.urdu = in.readString();
        this.roman = in.readString();

    }


    public String getAuthor() {
        return author;
    }

    public String getRoman() {
        return roman;
    }

    public String getUrdu() {
        return urdu;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the Parcel, so no content flags are reported.
        return 0;
    }

    public int getId() {
        return id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setRoman(String roman) {
        this.roman = roman;
    }

    public void setUrdu(String urdu) {
        this.urdu = urdu;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.id);
        parcel.writeInt(this.categoryId);
        parcel.writeString(this.author);
        parcel.writeString(this.urdu);
        parcel.writeString(this.roman);
    }

    /**
     * Android uses this to turn a Parcel back into a Quote, and newArray provides arrays of empty
     * slots for parcelled arrays.
     */
    public static final Parcelable.Creator<Quote> CREATOR
            = new Parcelable.Creator<Quote>() {
        public Quote createFromParcel(Parcel in) {
            return new Quote(in);
        }

        public Quote[] newArray(int size) {
            return new Quote[size];
        }
    };
}
