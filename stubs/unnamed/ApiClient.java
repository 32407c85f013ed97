// Stand-in for Play services' GoogleApiClient: the app never connects one; a pending result only keeps it.
package unnamed;

public class ApiClient {
}
