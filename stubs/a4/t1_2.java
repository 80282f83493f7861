// Stand-in for the ExoPlayer library: the Player interface and its listener.
package a4;

import java.util.List;

public interface t1_2 {
    void P(List<d1_2> items);

    boolean isPlaying();

    void W(long positionMs);

    void k0();

    void d0();

    class a_2 {
    }

    class c_2 {
    }

    class e_2 {
    }

    /** The player calls y (state), C and S (error); the others are never called. */
    interface d_2 {
        default void A(boolean z) {}
        default void B(f1_2 metadata) {}
        default void C(q1_2 error) {}
        default void H(s1_2 parameters) {}
        default void J(int value, boolean z) {}
        default void K(h2_2 tracksInfo) {}
        default void L(boolean z, int value) {}
        default void P(e5.t0_2 trackGroups, y5.h_2 selections) {}
        default void Q(d1_2 item, int value) {}
        default void S(q1_2 error) {}
        default void V(c_2 commands) {}
        default void X(boolean z, int value) {}
        default void Z(o_2 deviceInfo) {}
        default void a(boolean z) {}
        default void a0(g2_2 timeline, int value) {}
        default void b() {}
        default void c0(int width, int height) {}
        default void e(d6.s_2 videoSize) {}
        default void e0(y5.j_2 parameters) {}
        default void g() {}
        default void j(List list) {}
        default void k(v4.a_2 metadata) {}
        default void k0(boolean z) {}
        default void m(int value) {}
        default void n(a_2 commands) {}
        default void onRepeatModeChanged(int repeatMode) {}
        default void q(boolean z) {}
        default void r(int value) {}
        default void t(boolean z) {}
        default void v(e_2 oldPosition, e_2 newPosition, int reason) {}
        default void x(float volume) {}
        default void y(int state) {}
    }
}
