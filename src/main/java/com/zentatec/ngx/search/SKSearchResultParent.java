package com.zentatec.ngx.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.zentatec.ngx.search.SKSearchResult.SKSearchResultType;

/**
 * Defines a search result parent.
 * <p>
 * <br>
 */

public class SKSearchResultParent implements Parcelable {

    /**
     * The index of parent.
     */
    private int parentIndex;

    /**
     * The type.
     */
    private SKSearchResultType parentType;

    /**
     * The name.
     */
    private String parentName;

    /**
     * Constructor.
     *
     * @param parentIndex the parent index
     * @param parentType  the parent type
     * @param parentName  the parent name
     */
    public SKSearchResultParent(int parentIndex, int parentType, String parentName) {

        this.parentIndex = parentIndex;
        // Converts the raw type id; an unknown id throws IllegalArgumentException.
        this.parentType = SKSearchResultType.forInt(parentType);
        this.parentName = parentName;
    }

    public SKSearchResultParent(Parcel source) {
        // Read order must match writeToParcel: index, type id, name.
        parentIndex = source.readInt();
        // The type is carried as its id value, not its ordinal, so the gap in the id numbering is
        // preserved.
        parentType = SKSearchResultType.forInt(source.readInt());
        parentName = source.readString();
    }

    /**
     * Gets the parent index.
     *
     * @return the parentIndex
     */
    public int getParentIndex() {

        return parentIndex;
    }

    /**
     * Sets the parent index.
     *
     * @param parentIndex the parentIndex to set
     */
    public void setParentIndex(int parentIndex) {

        this.parentIndex = parentIndex;
    }

    /**
     * Gets the parent type.
     *
     * @return the parentType
     */
    public SKSearchResultType getParentType() {

        return parentType;
    }

    /**
     * Sets the parent type.
     *
     * @param parentType the parentType to set
     */
    public void setParentType(int parentType) {

        this.parentType = SKSearchResultType.forInt(parentType);
    }

    /**
     * Gets the parent name.
     *
     * @return the parentName
     */
    public String getParentName() {

        return parentName;
    }

    /**
     * Sets the parent name.
     *
     * @param parentName the parentName to set
     */
    public void setParentName(String parentName) {

        this.parentName = parentName;
    }

    public static final Parcelable.Creator<SKSearchResultParent> CREATOR = new Parcelable.Creator<SKSearchResultParent>() {

        @Override
        public SKSearchResultParent createFromParcel(final Parcel source) {
            return new SKSearchResultParent(source);
        }

        @Override
        public SKSearchResultParent[] newArray(final int size) {
            return new SKSearchResultParent[size];
        }
    };

    /*
     * (non-Javadoc)
     *
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {

        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(parentIndex);
        // Throws NullPointerException if parentType was never set.
        dest.writeInt(parentType.getValue());
        dest.writeString(parentName);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "SKSearchResultParent [parentIndex=" + parentIndex + ", parentType=" + parentType
                + ", parentName=" + parentName + "]";
    }
}
