/*
 * Holds one bird species' string and image resource ids, its like flag, and two bit masks, one for
 * type and one for protection. It keeps the Context it was given so that getTitle and toString can
 * resolve the title. The title resource may hold several names separated by "/".
 */
package ru.quavera.decoybird2.data;

import android.content.Context;

public class DecoyClass {

    /**
     * Kept so that getTitle and toString need no Context argument. The other title methods use the
     * one they are passed.
     */
    private Context context;
    private int idTitle;
    private int idLatinice;
    private int idSmallImage;
    private int idBigImage;
    private boolean like;
    private int maskType;
    private int maskProtected;// protected
    DecoyClass(int idTitle, int idLatinice, int idSmallImage, int idBigImage, boolean like, int maskType, int maskProtected, Context context) {
        this.idTitle = idTitle;
        this.idLatinice = idLatinice;
        this.idSmallImage = idSmallImage;
        this.idBigImage = idBigImage;
        this.like = like;
        // TypeDataPrey.T_DEF is 0, so the stored mask has the same bits as the maskType passed in.
        this.maskType = TypeDataPrey.T_DEF | maskType;
        this.maskProtected = maskProtected;
        this.context = context;
    }
    public int getIdTitle() {
        return idTitle;
    }
    /**
     * Returns the text before the first "/", so "A/B" gives "A". A title without "/" comes back
     * whole.
     */
    public String getTitle() {
        String[] remainingTokens=context.getString(idTitle).split("/");
        return remainingTokens[0];
    }
    public String[] getAllTitle(Context context) {
        String[] remainingTokens=context.getString(idTitle).split("/");
        return remainingTokens;
    }
    /**
     * Counts the "/"-separated names, so "A/B" gives 2 and a title with no "/" gives 1.
     */
    public int countTitle(Context context) {
        String[] remainingTokens=context.getString(idTitle).split("/");
        return remainingTokens.length;
    }
    public int getIdLatinice() {
        return idLatinice;
    }
    @Override
    public String toString() {
        return getTitle();
    }
    public int getIdSmallImage() {
        return idSmallImage;
    }
    public int getIdBigImage() {
        return idBigImage;
    }
    public boolean isLike() {
        return like;
    }
    public void setLike(boolean like) {this.like = like;}
    public int getMaskType() {
        return maskType;
    }
    public boolean isBelongsType(int isBelongsType_mask) {
        // True when the two masks share at least one bit. With mask 3, asking for 2 gives 2 & 3 =
        // 2, which is true. A query of 0 is always false.
        return (isBelongsType_mask & maskType) > 0;
    }
    public int getMaskProtected() {
        return maskProtected;
    }
    public boolean isBelongsProtected(int isBelongsProtected_mask) {
        return (isBelongsProtected_mask & maskProtected) > 0;
    }
    public boolean isProtected() {
        // Any protection value above TypeProtectedPrey.T_LeastConcern counts as protected.
        return maskProtected > TypeProtectedPrey.T_LeastConcern;
    }
}
