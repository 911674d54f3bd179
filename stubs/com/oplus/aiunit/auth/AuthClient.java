// Stand-in for the maker's AI SDK class com.oplus.aiunit.auth.AuthClient (the client of the AI service's authorisation): only referenced as the owner of a connection-failure listener.
package com.oplus.aiunit.auth;

public class AuthClient {
}
