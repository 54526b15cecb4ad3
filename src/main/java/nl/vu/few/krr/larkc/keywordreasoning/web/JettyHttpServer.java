/*
 * Starts an embedded Jetty server that serves the WebContent directory at the root context, bound
 * to the host given as the only argument, on port 8070. The connector and handler collection are
 * attached before start(), and join() then blocks the main thread until the server stops.
 */
package nl.vu.few.krr.larkc.keywordreasoning.web;

import org.eclipse.jetty.server.Connector;
import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.server.nio.SelectChannelConnector;
import org.eclipse.jetty.webapp.WebAppContext;

public class JettyHttpServer {
	public static void main(String[] args) {
		// Exactly one argument is required. With any other count, only usage text is printed and
		// no server starts.
		if (args.length == 1){
			Server server = new Server();
			final String WEBAPPS_PATH = "WebContent";
			String hostURL = args[0];
			
			Connector connector = new SelectChannelConnector();
			connector.setPort(8070);
			connector.setHost(hostURL);
			server.addConnector(connector);
			WebAppContext webapp = new WebAppContext();
			webapp.setResourceBase( WEBAPPS_PATH + "/");
			webapp.setContextPath("/");
			ContextHandlerCollection contexts = new ContextHandlerCollection();
			contexts.setHandlers(new Handler[] { webapp });
			server.setHandler(contexts);
			server.setStopAtShutdown(true);
			try {
				server.start();
				server.join();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		else{
			System.out.println("You need to specify the IP address of the machine where the Jetty HTTP Server is running");
			System.out.println("For example: java -jar nameofthejarfile.jar 123.4.5.6");
		}
		
	}
}
