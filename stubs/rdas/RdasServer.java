// Stand-in for the RDAS server (Service.aspx), which is not available here: a small working
// replacement on the JDK's HTTP server. It answers each request with the request's own fields.
package rdas;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;

public class RdasServer {
	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]));
		System.out.println("RDAS stand-in at http://127.0.0.1:" + server.getAddress().getPort() + "/Service.aspx");
	}

	/** Starts the server on 127.0.0.1; port 0 takes a free port. */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", RdasServer::handle);
		server.start();
		return server;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		byte[] body = new byte[0];
		int status = 404;
		if (exchange.getRequestMethod().equals("POST") && exchange.getRequestURI().getPath().equals("/Service.aspx")) {
			try {
				body = answer(exchange.getRequestBody()).getBytes("UTF-8");
				status = 200;
			} catch (Exception e) {
				status = 500;
			}
		}
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	/** Each request field as a plain value, all of them as the object Fields, and as the rows of the list Rows. */
	private static String answer(InputStream request) throws Exception {
		Node root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(request).getDocumentElement();
		StringBuilder values = new StringBuilder();
		StringBuilder rows = new StringBuilder();
		String service = "";
		for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
			String name = node.getNodeName();
			if (node.getNodeType() != Node.ELEMENT_NODE || name.equals("IsFromMobile")) {
				continue;
			}
			String text = node.getTextContent().replace("&", "&amp;").replace("<", "&lt;");
			if (name.equals("RDASServiceName")) {
				service = text;
			} else {
				values.append("<" + name + ">" + text + "</" + name + ">");
				rows.append("<Item><Name>" + name + "</Name><Value>" + text + "</Value></Item>");
			}
		}
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ServiceResponse>";
		if (service.isEmpty()) {
			return xml + "<Code>1</Code><Message>缺少服务名称（RDASServiceName）</Message></ServiceResponse>";
		}
		return xml + "<Code>0</Code><Message></Message><Data>" + values + "<Fields type=\"Object\">" + values
				+ "</Fields><Rows type=\"DataTable\">" + rows + "</Rows></Data></ServiceResponse>";
	}
}
