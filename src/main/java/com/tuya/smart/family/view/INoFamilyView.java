package com.tuya.smart.family.view;

import com.tuya.smart.family.bean.FamilyBean;

/**
 * The page shown to a user without a family, as its presenter drives it.
 */
public interface INoFamilyView {
    /** Offers the user's pending invitation to the family. */
    void showInvitation(FamilyBean familyInfo);

    /** A message for the user, with the page to open for it (may be null). */
    void showUrlToast(String url, String toast);

    /** The user belongs to this family; it is now the current home. */
    void selectFamily(FamilyBean familyInfo);
}
