package kr.or.norlario.portal;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="kr.or.norlario.portal.permission.C2D_MESSAGE";
    }
}
