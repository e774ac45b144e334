// Stand-in for the live-chat SDK's chat configuration (no registry serves the SDK), under the
// shrunk name the app uses: the chat's organisation, button, deployment and server ("pod"), the
// pre-chat fields the visitor gives and the records they fill.
package Cd;

import java.util.ArrayList;
import java.util.List;

public class f_2 {
    public final String organizationId;
    public final String buttonId;
    public final String deploymentId;
    public final String liveAgentPod;
    public final List<ue.b_2> preChatFields;
    public final List<Ud.e> entities;

    private f_2(b_2 builder) {
        organizationId = builder.organizationId;
        buttonId = builder.buttonId;
        deploymentId = builder.deploymentId;
        liveAgentPod = builder.liveAgentPod;
        preChatFields = builder.preChatFields;
        entities = builder.entities;
    }

    public static class b_2 {
        private final String organizationId;
        private final String buttonId;
        private final String deploymentId;
        private final String liveAgentPod;
        private List<ue.b_2> preChatFields = new ArrayList<>();
        private List<Ud.e> entities = new ArrayList<>();

        public b_2(String organizationId, String buttonId, String deploymentId, String liveAgentPod) {
            this.organizationId = organizationId;
            this.buttonId = buttonId;
            this.deploymentId = deploymentId;
            this.liveAgentPod = liveAgentPod;
        }

        public b_2 c(List<ue.b_2> fields) {
            preChatFields = new ArrayList<>(fields);
            return this;
        }

        public b_2 b(List<Ud.e> entityList) {
            entities = new ArrayList<>(entityList);
            return this;
        }

        public f_2 a() {
            return new f_2(this);
        }
    }
}
