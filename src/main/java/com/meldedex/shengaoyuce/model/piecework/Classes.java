/*
 * Holds an int id and a name. Equality and hashing use only the id, so two instances with the same
 * id but different names are equal and land in the same bucket of hash-based collections.
 */
package com.meldedex.shengaoyuce.model.piecework;

import java.util.Objects;

public class Classes {
    private int classId;
    private String className;

    public Classes (int classId, String className) {
        this.classId = classId;
        this.className = className;
    }

    public int getClassId () {
        return classId;
    }

    public String getClassName () {
        return className;
    }

    @Override
    public boolean equals (Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass () != obj.getClass ()) return false;
        Classes classes = (Classes) obj;

        // The name is ignored here, which keeps equals consistent with hashCode.
        return classId == classes.classId;
    }


    @Override
    public int hashCode () {
        return Objects.hash (classId);
    }

    @Override
    public String toString () {
        return "Classes{id=" + classId + ", name='" + className + "'}";
    }
}
