/*
 * Runs ServiceRequest against a local RdasServer on a free port, which answers each POST to
 * /Service.aspx with the request's own fields as plain values, as the object Fields and as the
 * rows of Rows. The tests check the round trip, the message of each kind of failure, and that
 * ServiceResponse.parse rejects malformed answers.
 */
package com.priberel.eaf.rdas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.priberel.eaf.LogicException;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rdas.RdasServer;

@RunWith(RobolectricTestRunner.class)
public class ServiceRequestTest {
	private HttpServer server;
	private String address;

	@Before
	public void start() throws Exception {
		// Port 0 takes any free port, and the address is built from the port actually bound.
		server = RdasServer.start(0);
		address = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void fieldsComeBackAsValuesObjectAndList() throws Exception {
		ServiceRequest request = new ServiceRequest(address);
		request.add("Name", "张三");
		request.add("Age", "30");
		// The server escapes & and <, and the value must come back unescaped.
		request.add("Note", "a<b & c");
		ServiceResponse response = request.getResponse("Echo");
		assertEquals("a<b & c", response.get("Note"));
		assertEquals("张三", response.get("Name"));
		assertEquals("30", response.get("Age"));
		assertEquals("张三", response.getObject("Fields").get("Name"));
		assertEquals("30", response.getObject("Fields").get("Age"));
		ArrayList<HashMap<String, String>> rows = response.getObjects("Rows");
		// Three rows, one per added field, because the server leaves RDASServiceName and
		// IsFromMobile out of the rows.
		assertEquals(3, rows.size());
		assertEquals("Name", rows.get(0).get("Name"));
		assertEquals("张三", rows.get(0).get("Value"));
		assertEquals("Age", rows.get(1).get("Name"));
		assertEquals("30", rows.get(1).get("Value"));
	}

	@Test
	public void failuresEndInAnExceptionWithAMessage() {
		// With an empty service name the server answers code 1 with this message, and the test
		// expects it as the exception's message.
		assertFails(address, "", "缺少服务名称（RDASServiceName）");
		// Any path other than /Service.aspx gets a 404 with no body, and the expected message ends
		// with that status.
		assertFails(address + "/other", "Echo", "服务器端返回数据异常，请与管理员联系！404");
		// Stopping the server here makes the connection itself fail.
		server.stop(0);
		assertFails(address, "Echo", "连接服务器失败，请稍后再试！");
	}

	@Test
	public void parseRejectsAWrongRootAndANonNumericCode() {
		assertParseFails("<Answer><Code>0</Code></Answer>");
		assertParseFails("<ServiceResponse><Code>zero</Code></ServiceResponse>");
	}

	private static void assertFails(String address, String service, String message) {
		assertEquals(message, assertThrows(Exception.class, () -> new ServiceRequest(address).getResponse(service)).getMessage());
	}

	private static void assertParseFails(String xml) {
		assertThrows(LogicException.class, () -> new ServiceResponse().parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))));
	}
}
