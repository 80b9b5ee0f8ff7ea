/*
 * Holds one reminder message with its id. Equality and hash code use both remindId and message, so
 * two reminders with the same id but different text are distinct.
 */
package com.meldedex.shengaoyuce.model.carservice;

import java.util.Objects;

public class Remind {
    private int remindId;
    private String message;

    public Remind(int remindId, String message) {
        this.remindId = remindId;
        this.message = message;
    }

    public int getRemindId() {
        return remindId;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Remind remind = (Remind) o;
        // Objects.equals treats two null messages as equal.
        return remindId == remind.remindId && Objects.equals(message, remind.message);
    }

    @Override
    public int hashCode() {
        return Objects.hash(remindId, message);
    }
}
