/*
 * Media kinds attached to Will_Soft_MediaObject; only VIDEO is declared.
 */
package cm.williamsofttech.gallerylockphotoandvideohideapplock;

public enum Will_Soft_MediaType {
    VIDEO
}
