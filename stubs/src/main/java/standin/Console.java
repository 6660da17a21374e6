// Stand-in for a Bukkit server (see README): the console. One line a verb, each run on the main
// thread, one between two ticks (20 a second); 'wait SECONDS' delays the next line; end of input stops.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class Console {
	public static void main(String[] args) throws Exception {
		StandinServer server = new StandinServer(new File(args.length > 0 ? args[0] : "server"));
		server.start();
		BlockingQueue<String> input = new LinkedBlockingQueue<String>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				for (String line; (line = in.readLine()) != null;) {
					if (line.trim().startsWith("wait ")) {
						Thread.sleep((long) (Double.parseDouble(line.trim().substring(5)) * 1000));
					} else if (!line.trim().isEmpty()) {
						input.put(line);
					}
				}
				input.put("stop");
			} catch (Exception e) {
				input.add("stop");
			}
		});
		reader.setDaemon(true);
		reader.start();
		while (server.isRunning()) {
			long start = System.currentTimeMillis();
			// One line a tick, so each line sees the ticks that the one before it caused.
			String line = input.poll();
			if (line != null) {
				server.log("> " + line);
				server.console(line);
			}
			if (server.isRunning()) {
				server.tick();
			}
			Thread.sleep(Math.max(0, 50 - (System.currentTimeMillis() - start)));
		}
		System.exit(0);
	}
}
