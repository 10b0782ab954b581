/*
 * Groups cities by letter: each of the 26 public lists A to Z holds the CityBean entries filed
 * under that letter. getList flattens them into an ordered list of MuDiDiBean2 groups, each
 * pairing a letter in zimo with a copy of that letter's list. The class is Serializable and its
 * lists are public, so callers may set or read them directly. The inner MyComparator orders such
 * groups by the first character of zimo.
 */
package todaynews.iseeyou.com.retrofitlib.model.homepagebean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 目的地
 */

public class MuDiDiBean implements Serializable {
    /**
     * Each letter field stays null until assigned; getList skips a null list, while an empty list
     * still produces a group.
     */
    public List<CityBean> A;
    public List<CityBean> B;
    public List<CityBean> C;
    public List<CityBean> D;
    public List<CityBean> E;
    public List<CityBean> F;
    public List<CityBean> G;
    public List<CityBean> H;
    public List<CityBean> I;
    public List<CityBean> J;
    public List<CityBean> K;
    public List<CityBean> L;
    public List<CityBean> M;
    public List<CityBean> N;
    public List<CityBean> O;
    public List<CityBean> P;
    public List<CityBean> Q;
    public List<CityBean> R;
    public List<CityBean> S;
    public List<CityBean> T;
    public List<CityBean> U;
    public List<CityBean> V;
    public List<CityBean> W;
    public List<CityBean> X;
    public List<CityBean> Y;
    public List<CityBean> Z;

    /**
     * Builds the groups in fixed order A to Z, one per non-null letter list, so the result comes
     * out sorted without MyComparator. For example, with A holding two cities, B null and C empty,
     * the result has two groups: zimo "A" with two cities and zimo "C" with none. With every list
     * null it returns an empty list, never null.
     */
    public ArrayList<MuDiDiBean2> getList() {
        // A new list on each call, so changes to the result do not touch this object's fields.
        ArrayList<MuDiDiBean2> muDiDiBean2s = new ArrayList<>();
        if (A != null) {
            MuDiDiBean2 muDiDiBean2 = new MuDiDiBean2();
            // Copies the letter list into a fresh ArrayList, so adding or removing entries in a
            // group leaves field A unchanged; the CityBean objects themselves are shared, not
            // copied.
            muDiDiBean2.cityBeen = new ArrayList<>();
            muDiDiBean2.cityBeen.addAll(A);
            // The zimo string must match the field it was copied from, because MyComparator reads
            // its first character.
            muDiDiBean2.zimo = "A";
            muDiDiBean2s.add(muDiDiBean2);
        }
        if (B != null) {
            MuDiDiBean2 muDiDiBean2 = new MuDiDiBean2();
            muDiDiBean2.cityBeen = new ArrayList<>();
            muDiDiBean2.cityBeen.addAll(B);
            muDiDiBean2.zimo = "B";
            muDiDiBean2s.add(muDiDiBean2);
        }
        if (C != null) {
            MuDiDiBean2 muDiDiBean2 = new MuDiDiBean2();
            muDiDiBean2.cityBeen = new ArrayList<>();
            muDiDiBean2.cityBeen.addAll(C);
            muDiDiBean2.zimo = "C";
            muDiDiBean2s.add(muDiDiBean2);
        }

        // Every later block repeats the same steps for the next letter; adding or reordering a
        // block changes the order of the returned groups.
        if (D != null) {
            MuDiDiBean2 muDiDiBean2 = new MuDiDiBean2();
            muDiDiBean2.cityBeen = new ArrayList<>();
            muDiDiBean2.cityBeen.addAll(D);
            muDiDiBean2.zimo = "D";
            muDiDiBean2s.add(muDiDiBean2);
        }
        if (E != null) {
            MuDiDiBean2 muDiDiBean2 = new MuDiDiBean2();
            muDiDiBean2.cityBeen = new ArrayList<>();
            muDiDiBean2.cityBeen.addAll(E);
            muDiDiBean2.zimo = "E";
            muDiDiBean2s.add(muDiDiBean2);
        }
        if (F != null) {
            MuDiDiBean2 muDiDiBean2 = new MuDiDiBean2();
            muDiDiBean2.cityBeen = new ArrayList<>();
            muDiDiBean2.cityBeen.addAll(F);
            muDiDiBean2.zimo = "F";
            muDiDiBean2s.add(muDiDiBean2);
        }
        if (G != null) {
            MuDiDiBean2 muDiDiBean2 = new MuDiDiBean2();
            muDiDiBean2.cityBeen = new ArrayList<>();
            muDiDiBean2.cityBeen.addAll(G);
            muDiDiBean2.zimo = "G";
            muDiDiBean2s.add(muDiDiBean2);
        }
        if (H != null) {
            MuDiDiBean2 muDiDiBean2 = new MuDiDiBean2();
            muDiDiBean2.cityBeen = new ArrayList<>();
            muDiDiBean2.cityBeen.addAll(H);
            muDiDiBean2.zimo = "H";
            muDiDiBean2s.add(muDiDiBean2);
        }
        if (I != null) {
            MuDiDiBean2 muDiDiBean2 = new MuDiDiBean2();
            muDiDiBean2.cityBeen = new ArrayList<>();
            muDiDiBean2.cityBeen.addAll(I);
            muDiDiBean2.zimo = "I";
            muDiDiBean2s.add(muDiDiBean2);
        }
        if (J != null) {
            MuDiDiBean2 muDiDiBean2 = new MuDiDiBean2();
            muDiDiBean2.cityBeen = new ArrayList<>();
            muDiDiBean2.cityBeen.addAll(J);
            muDiDiBean2.zimo = "J";
            muDiDiBean2s.add(muDiDiBean2);
        }
        if (K != null) {
            MuDiDiBean2 muDiDiBean2 = new MuDiDiBean2();
            muDiDiBean2.cityBeen = new ArrayList<>();
            muDiDiBean2.cityBeen.addAll(K);
            muDiDiBean2.zimo = "K";
            muDiDiBean2s.add(muDiDiBean2);
        }
        if (L != null) {
            MuDiDiBean2 muDiDiBean2 = new MuDiDiBean2();
            muDiDiBean2.cityBeen = new ArrayList<>();
            muDiDiBean2.cityBeen.addAll(L);
            muDiDiBean2.zimo = "L";
            muDiDiBean2s.add(muDiDiBean2);
        }
        if (M != null) {
            MuDiDiBean2 muDiDiBean2 = new MuDiDiBean2();
            muDiDiBean2.cityBeen = new ArrayList<>();
            muDiDiBean2.cityBeen.addAll(M);
            muDiDiBean2.zimo = "M";
            muDiDiBean2s.add(muDiDiBean2);
        }
        if (N != null) {
            MuDiDiBean2 muDiDiBean2 = new MuDiDiBean2();
            muDiDiBean2.cityBeen = new ArrayList<>();
            muDiDiBean2.cityBeen.addAll(N);
            muDiDiBean2.zimo = "N";
            muDiDiBean2s.add(muDiDiBean2);
        }
        if (O != null) {
            MuDiDiBean2 muDiDiBean2 = new MuDiDiBean2();
            muDiDiBean2.cityBeen = new ArrayList<>();
            muDiDiBean2.cityBeen.addAll(O);
            muDiDiBean2.zimo = "O";
            muDiDiBean2s.add(muDiDiBean2);
        }
        if (P != null) {
            MuDiDiBean2 muDiDiBean2 = new MuDiDiBean2();
            muDiDiBean2.cityBeen = new ArrayList<>();
            muDiDiBean2.cityBeen.addAll(P);
            muDiDiBean2.zimo = "P";
            muDiDiBean2s.add(muDiDiBean2);
        }
        if (Q != null) {
            MuDiDiBean2 muDiDiBean2 = new MuDiDiBean2();
            muDiDiBean2.cityBeen = new ArrayList<>();
            muDiDiBean2.cityBeen.addAll(Q);
            muDiDiBean2.zimo = "Q";
            muDiDiBean2s.add(muDiDiBean2);
        }
        if (R != null) {
            MuDiDiBean2 muDiDiBean2 = new MuDiDiBean2();
            muDiDiBean2.cityBeen = new ArrayList<>();
            muDiDiBean2.cityBeen.addAll(R);
            muDiDiBean2.zimo = "R";
            muDiDiBean2s.add(muDiDiBean2);
        }
        if (S != null) {
            MuDiDiBean2 muDiDiBean2 = new MuDiDiBean2();
            muDiDiBean2.cityBeen = new ArrayList<>();
            muDiDiBean2.cityBeen.addAll(S);
            muDiDiBean2.zimo = "S";
            muDiDiBean2s.add(muDiDiBean2);
        }
        if (T != null) {
            MuDiDiBean2 muDiDiBean2 = new MuDiDiBean2();
            muDiDiBean2.cityBeen = new ArrayList<>();
            muDiDiBean2.cityBeen.addAll(T);
            muDiDiBean2.zimo = "T";
            muDiDiBean2s.add(muDiDiBean2);
        }

        if (U != null) {
            MuDiDiBean2 muDiDiBean2 = new MuDiDiBean2();
            muDiDiBean2.cityBeen = new ArrayList<>();
            muDiDiBean2.cityBeen.addAll(U);
            muDiDiBean2.zimo = "U";
            muDiDiBean2s.add(muDiDiBean2);
        }
        if (V != null) {
            MuDiDiBean2 muDiDiBean2 = new MuDiDiBean2();
            muDiDiBean2.cityBeen = new ArrayList<>();
            muDiDiBean2.cityBeen.addAll(V);
            muDiDiBean2.zimo = "V";
            muDiDiBean2s.add(muDiDiBean2);
        }
        if (W != null) {
            MuDiDiBean2 muDiDiBean2 = new MuDiDiBean2();
            muDiDiBean2.cityBeen = new ArrayList<>();
            muDiDiBean2.cityBeen.addAll(W);
            muDiDiBean2.zimo = "W";
            muDiDiBean2s.add(muDiDiBean2);
        }
        if (X != null) {
            MuDiDiBean2 muDiDiBean2 = new MuDiDiBean2();
            muDiDiBean2.cityBeen = new ArrayList<>();
            muDiDiBean2.cityBeen.addAll(X);
            muDiDiBean2.zimo = "X";
            muDiDiBean2s.add(muDiDiBean2);
        }
        if (Y != null) {
            MuDiDiBean2 muDiDiBean2 = new MuDiDiBean2();
            muDiDiBean2.cityBeen = new ArrayList<>();
            muDiDiBean2.cityBeen.addAll(Y);
            muDiDiBean2.zimo = "Y";
            muDiDiBean2s.add(muDiDiBean2);
        }
        if (Z != null) {
            MuDiDiBean2 muDiDiBean2 = new MuDiDiBean2();
            muDiDiBean2.cityBeen = new ArrayList<>();
            muDiDiBean2.cityBeen.addAll(Z);
            muDiDiBean2.zimo = "Z";
            muDiDiBean2s.add(muDiDiBean2);
        }
        // At most 26 groups, one per letter field, in A-to-Z order.
        return muDiDiBean2s;
    }

    /**
     * A non-static inner class, so creating one needs an enclosing MuDiDiBean instance.
     */
    class MyComparator implements Comparator<MuDiDiBean2> {
        @Override
        public int compare(MuDiDiBean2 o1, MuDiDiBean2 o2) {
            // Compares the char codes of the first letters: o1 "C" against o2 "A" gives 1. Any
            // other case, including two groups with the same letter, gives -1, so the method never
            // returns 0. A null or empty zimo makes charAt throw.
            if (o1.zimo.charAt(0) > o2.zimo.charAt(0)) {
                return 1;
            } else {
                return -1;
            }
        }
    }


}
