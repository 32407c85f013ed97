// Stand-in for androidx.credentials.ClearCredentialStateRequest: asks providers to clear the user's credential state.
package unnamed;

public final class ClearCredentialStateRequest {
}
