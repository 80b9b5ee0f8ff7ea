// Stand-in for XRouter's SerializationService (not served here): the service that turns objects
// into argument strings. No service of it is registered in this app.
package com.xuexiang.xrouter.facade.service;

public interface SerializationService {
}
