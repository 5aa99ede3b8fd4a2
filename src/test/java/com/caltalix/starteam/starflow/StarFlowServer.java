package com.caltalix.starteam.starflow;

import com.caltalix.starteam.File;
import com.caltalix.starteam.Folder;
import com.caltalix.starteam.Project;
import com.caltalix.starteam.Server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

/**
 * Test support: puts the projects, folders and files the 004 programs read on the stand-in server,
 * through the core API, and starts the programs in their own JVMs.
 */
public class StarFlowServer
{
  public static final String ADMIN = "Administrator";

  /** Logs on as the administrator of the repository kept in the given folder. */
  public static Server logOn(java.io.File repositoryDir, int port)
  {
    System.setProperty("starteam.repository.dir", repositoryDir.getPath());
    Server s = new Server("localhost", port);
    s.logOn(ADMIN, ADMIN);
    return s;
  }

  /** A new project with its root view of the same name. */
  public static Project createProject(Server s, String name, java.io.File workDir)
  {
    Project p = new Project(s, name, new java.io.File(workDir, name).getPath());
    p.update();
    return p;
  }

  public static Folder createFolder(Folder parent, String name)
  {
    Folder f = new Folder(parent, name, name);
    f.update();
    return f;
  }

  public static void addFile(Folder folder, String name, byte[] content) throws IOException
  {
    new File(folder).addFromStream(new ByteArrayInputStream(content), name, "", "", 0, false);
  }

  public static byte[] jar(String[] names, byte[][] contents) throws IOException
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    Manifest mf = new Manifest();
    mf.getMainAttributes().putValue("Manifest-Version", "1.0");
    JarOutputStream jar = new JarOutputStream(out, mf);
    for (int i = 0; i < names.length; i++)
    {
      jar.putNextEntry(new JarEntry(names[i]));
      jar.write(contents[i]);
      jar.closeEntry();
    }
    jar.close();
    return out.toByteArray();
  }

  /**
   * An editor jar whose class fsedit.Editor appends its arguments, one line per call, to the file
   * named by system property editor.out. The class is on no class path but this jar's.
   */
  public static byte[] editorJar(java.io.File tmp) throws IOException
  {
    java.io.File src = new java.io.File(tmp, "src/fsedit/Editor.java");
    src.getParentFile().mkdirs();
    String code = "package fsedit;\n"
        + "public class Editor {\n"
        + "  public static void main(String[] args) throws Exception {\n"
        + "    StringBuilder b = new StringBuilder();\n"
        + "    for (String a : args) b.append(b.length() > 0 ? \" \" : \"\").append(a);\n"
        + "    java.io.FileWriter w = new java.io.FileWriter(System.getProperty(\"editor.out\"), true);\n"
        + "    w.write(b + \"\\n\");\n"
        + "    w.close();\n"
        + "  }\n"
        + "}\n";
    java.nio.file.Files.write(src.toPath(), code.getBytes("UTF-8"));
    java.io.File classes = new java.io.File(tmp, "classes");
    classes.mkdirs();
    JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
    if (javac.run(null, null, null, "--release", "8", "-d", classes.getPath(), src.getPath()) != 0)
      throw new IOException("editor did not compile");
    byte[] cls = java.nio.file.Files.readAllBytes(new java.io.File(classes, "fsedit/Editor.class").toPath());
    return jar(new String[] {"fsedit/Editor.class"}, new byte[][] {cls});
  }

  /** Starts a main class in a new JVM on this JVM's class path, in the given working folder. */
  public static Process start(java.io.File dir, String[] props, String mainClass, String[] args) throws IOException
  {
    List<String> cmd = new ArrayList<String>();
    cmd.add(new java.io.File(System.getProperty("java.home"), "bin/java").getPath());
    cmd.add("-cp");
    cmd.add(System.getProperty("java.class.path"));
    for (String p : props)
      cmd.add(p);
    cmd.add(mainClass);
    for (String a : args)
      cmd.add(a);
    ProcessBuilder pb = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true);
    pb.redirectOutput(new java.io.File(dir, mainClass.substring(mainClass.lastIndexOf('.') + 1) + ".log"));
    return pb.start();
  }

  public static int waitFor(Process p, int seconds) throws InterruptedException
  {
    if (!p.waitFor(seconds, TimeUnit.SECONDS))
    {
      p.destroyForcibly();
      throw new AssertionError("process did not end in " + seconds + " s");
    }
    return p.exitValue();
  }

  public static String read(InputStream in) throws IOException
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[4096];
    for (int n; (n = in.read(buf)) > 0; )
      out.write(buf, 0, n);
    in.close();
    return new String(out.toByteArray(), "UTF-8");
  }
}
