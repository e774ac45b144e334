// Stand-in for the live-chat SDK's chat screen configuration (no registry serves the SDK), under
// the shrunk name the app uses: the chat it opens, the agent's avatar, and whether it starts
// minimised.
package Vd;

public class g_2 {
    public final Cd.f_2 chat;
    public final boolean minimised;
    public final int avatar;

    private g_2(b_2 builder) {
        chat = builder.chat;
        minimised = builder.minimised;
        avatar = builder.avatar;
    }

    public static class b_2 {
        private Cd.f_2 chat;
        private boolean minimised;
        private int avatar;

        public b_2 t(Cd.f_2 chat) {
            this.chat = chat;
            return this;
        }

        public b_2 u(boolean minimised) {
            this.minimised = minimised;
            return this;
        }

        public b_2 s(int avatar) {
            this.avatar = avatar;
            return this;
        }

        public g_2 r() {
            return new g_2(this);
        }
    }
}
