// Stand-in for file_selector's pigeon message handlers (FileSelectorApi.setUp lambdas): which picks the API call.
package unnamed;

import java.util.List;

public final class ReplyHandler implements PluginHandler {
    public final FileSelectorApi api;
    public final int which;

    public ReplyHandler(FileSelectorApi api, int which) {
        this.api = api;
        this.which = which;
    }

    @Override
    public void handle(Object message, MessageReply reply) {
        api.open(which, (List) message, reply);
    }
}
