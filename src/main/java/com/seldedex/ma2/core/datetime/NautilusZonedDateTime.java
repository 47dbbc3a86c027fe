/*
 * Wraps a ZonedDateTime parsed once through DatetimeUtil.parse. The string form is rebuilt by
 * DatetimeUtil.format on each call, so it can differ from the constructor input in fraction digits
 * and offset spelling.
 */
package com.seldedex.ma2.core.datetime;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.time.ZonedDateTime;

/**
 * A date and time with its offset, made from an ISO 8601 string (offsets "+09:00" and "+0900"
 * both read). An unreadable string throws java.time.format.DateTimeParseException.
 */
public final class NautilusZonedDateTime {
    @NonNull
    private final ZonedDateTime zonedDateTime;

    public NautilusZonedDateTime(@NonNull String dateTime) {
        this.zonedDateTime = DatetimeUtil.INSTANCE.parse(dateTime);
    }

    @NonNull
    public ZonedDateTime getZonedDateTime() {
        return zonedDateTime;
    }

    /** ISO 8601 (yyyy-MM-dd'T'HH:mm:ssXXX). */
    @NonNull
    public String getDateTimeString() {
        return DatetimeUtil.INSTANCE.format(zonedDateTime);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Equality and hashCode compare instants, so one moment written with "+09:00" and with "Z"
        // is equal.
        return other instanceof NautilusZonedDateTime
                && ((NautilusZonedDateTime) other).zonedDateTime.toInstant().equals(zonedDateTime.toInstant());
    }

    @Override
    public int hashCode() {
        return zonedDateTime.toInstant().hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return getDateTimeString();
    }
}
