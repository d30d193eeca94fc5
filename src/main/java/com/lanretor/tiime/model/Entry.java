/*
 * Describes a titled, dated entry with an id, a post balance and a kind. getKind carries the
 * empty, source-only Kind marker, and the two constants give kind values.
 */
package com.lanretor.tiime.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigDecimal;
import java.util.Date;

public interface Entry extends EntryFields {
    String KIND_TRANSACTION = "transaction";
    String KIND_INVOICE = "invoice";

    @Retention(RetentionPolicy.SOURCE)
    @interface Kind {}

    long getId();
    String getTitle();
    void setTitle(String title);
    Date getDate();
    void setDate(Date date);
    @Kind
    String getKind();
    BigDecimal getPostBalance();
}
